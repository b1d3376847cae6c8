package app.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.bridge.call.ActionType;
import app.bridge.call.BridgeCall;
import app.pay.config.context.BizContext;
import app.pay.json.collection.SetJsonConverter;
import app.pay.json.util.TypeUtils;
import com.alipay.sdk.app.ClientIdentity;

import org.json.JSONObject;
import org.json.alipay.a;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class PayHelpersTest {
    public Set<Integer> numbers;

    @Test
    public void theClientIdChoosesTheLaunchAppList() {
        // An empty id counts as empty and selects the list whose first entry has version 40.
        ClientIdentity.setClientId("");
        assertTrue(ClientIdentity.isClientIdEmpty());
        assertEquals(40, ClientIdentity.identityList.get(0).version);
        // Setting an id switches the list, and the first entry's version becomes 73.
        ClientIdentity.setClientId("c1");
        assertEquals("c1", ClientIdentity.getClientId());
        assertEquals(73, ClientIdentity.identityList.get(0).version);
    }

    @Test
    public void aBridgeUpdateCommandStoresASetting() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The instance is not kept; the test relies only on its construction.
        new BizContext(context);
        // Of the two commands in the string, one call comes back, and it is the update.
        List<BridgeCall> calls = BridgeCall.parse(new JSONObject().put("name", "js://update('', 'k1', 'v1');loc:other('x')"));
        assertEquals(1, calls.size());
        assertEquals(ActionType.Update, calls.get(0).getType());
        BridgeCall.execute(calls.get(0));
        assertEquals("v1", context.getSharedPreferences("bridge_settings", 0).getString("k1", null));
        // An update without arguments must run without throwing. There is no assert.
        BridgeCall.execute(BridgeCall.parse(new JSONObject().put("name", "js://update")).get(0));
    }

    @Test
    public void aJsonArrayBecomesASetOfTheFieldsElementType() throws Exception {
        // The public field supplies the generic type Set<Integer>; a local variable's type would
        // be erased.
        Type type = PayHelpersTest.class.getField("numbers").getGenericType();
        SetJsonConverter converter = new SetJsonConverter();
        assertTrue(converter.canConvert(TypeUtils.toRawClass(type)));
        // List is refused: this converter builds sets only.
        assertFalse(converter.canConvert(List.class));
        // The duplicate 2 collapses, so [1,2,2] becomes {1, 2}.
        assertEquals(new HashSet<>(Arrays.asList(1, 2)), converter.convert(new a("[1,2,2]"), type));
        assertTrue(TypeUtils.isPrimitiveOrBoxed(Integer.class));
        assertFalse(TypeUtils.isPrimitiveOrBoxed(Set.class));
    }
}
