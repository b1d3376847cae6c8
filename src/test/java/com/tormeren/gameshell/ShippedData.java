package com.tormeren.gameshell;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/** The server stand-in's shipped data (stubs/data) copied to a new folder, for a test to change an answer (test helper). */
public final class ShippedData {
    private ShippedData() {
    }

    /**
     * The source path is relative to the working directory. Only the top level of stubs/data is
     * copied, and each call makes a new folder, so changes never reach the shipped files.
     */
    public static Path copy() throws IOException {
        Path data = Files.createTempDirectory("stub-data");
        try (Stream<Path> files = Files.list(Paths.get("stubs", "data"))) {
            for (Path file : files.collect(Collectors.toList())) {
                Files.copy(file, data.resolve(file.getFileName()));
            }
        }
        return data;
    }
}
