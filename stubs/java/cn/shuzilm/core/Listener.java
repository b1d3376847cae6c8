/*
 * Stand-in for the device-id SDK's (cn.shuzilm) answer callback: the SDK answers each query
 * through it. See Main.
 */
package cn.shuzilm.core;

public interface Listener {
    void handler(String value);
}
