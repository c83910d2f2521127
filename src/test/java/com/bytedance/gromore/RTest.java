/*
 * Checks by reflection that generated resource ids follow the packed layout: package byte 0x7f on
 * top, then one type byte per nested class, and that styleable arrays list attribute ids in
 * strictly ascending order, each from the framework package (0x01) or the app's attr type.
 */
package com.bytedance.gromore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import org.junit.Test;

public class RTest {

    @Test
    public void eachTypeHoldsDistinctIdsUnderItsOwnTypeByte() throws Exception {
        Map<Integer, String> typeOwners = new HashMap<>();
        for (Class<?> type : R.class.getDeclaredClasses()) {
            // Styleable holds arrays and int fields that are not resource ids, so it is checked
            // separately below.
            if (type == R.styleable.class) {
                continue;
            }
            Field[] fields = type.getDeclaredFields();
            assertNotEquals(type.getSimpleName() + " holds no id", 0, fields.length);
            // Shift binds tighter than the mask, so 0x7f040012 yields 0x04.
            int typeByte = fields[0].getInt(null) >>> 16 & 0xff;
            // Map.put returns the earlier owner, so a non-null result means two types share one
            // byte.
            assertNull("type byte " + typeByte + " is shared", typeOwners.put(typeByte, type.getSimpleName()));
            Set<Integer> seen = new HashSet<>();
            for (Field field : fields) {
                int id = field.getInt(null);
                String name = type.getSimpleName() + "." + field.getName();
                assertEquals(name + " package byte", 0x7f, id >>> 24);
                assertEquals(name + " type byte", typeByte, id >>> 16 & 0xff);
                assertTrue(name + " repeats an id", seen.add(id));
            }
        }
    }

    @Test
    public void styleableArraysAscendThroughFrameworkAndAppAttributes() throws Exception {
        // Package and type bytes together, e.g. 0x7f04.
        int attrPrefix = R.attr.class.getDeclaredFields()[0].getInt(null) >>> 16;
        int arrays = 0;
        for (Field field : R.styleable.class.getDeclaredFields()) {
            if (field.getType() != int[].class) {
                continue;
            }
            arrays++;
            int[] attrs = (int[]) field.get(null);
            for (int i = 0; i < attrs.length; i++) {
                String entry = "styleable." + field.getName() + "[" + i + "]";
                // A strict comparison also rejects duplicates.
                assertTrue(entry + " is out of order", i == 0 || attrs[i - 1] < attrs[i]);
                assertTrue(entry + " is no known attribute",
                        attrs[i] >>> 24 == 0x01 || attrs[i] >>> 16 == attrPrefix);
            }
        }
        assertNotEquals("no styleable array", 0, arrays);
    }
}
