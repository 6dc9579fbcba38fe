/*
 * Checks that ErrorMessages' static codes table and the message map of a new instance line up: 114
 * named codes, a message for each code, and texts that several codes share as one String object.
 */
package com.quavotia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ErrorMessagesTest {
    @Test
    public void everyKeyLeadsToAMessageAndSharedTextsAreShared() {
        ErrorMessages catalog = new ErrorMessages();
        Map<Integer, String> messages = catalog.getMessages();
        assertEquals(114, ErrorMessages.codes.size());
        for (Map.Entry<String, Integer> e : ErrorMessages.codes.entrySet()) {
            assertTrue(e.getKey(), messages.containsKey(e.getValue()));
        }
        assertEquals(114, messages.size());
        // 114 messages but only 103 distinct texts, so eleven entries repeat a text already used
        // by another code.
        assertEquals(103, new HashSet<>(messages.values()).size());
        // Keys and texts are hidden strings: the stand-in decoder gives their placeholders.
        assertEquals(Integer.valueOf(1280), ErrorMessages.codes.get("str20640"));
        assertEquals(Integer.valueOf(1024), ErrorMessages.codes.get("str20672"));
        assertEquals(Integer.valueOf(1105), ErrorMessages.codes.get("str20753"));
        assertEquals("str20754", messages.get(1280));
        assertEquals("str20856", messages.get(1105));
        // assertSame rather than assertEquals: shared texts must be the very same String object,
        // not just equal strings.
        assertSame(messages.get(1280), messages.get(1036));
        assertSame(messages.get(1280), messages.get(1090));
        assertSame(messages.get(1285), messages.get(1093));
        assertSame(messages.get(1287), messages.get(1047));
        assertSame(messages.get(1289), messages.get(1080));
        assertSame(messages.get(1290), messages.get(1097));
        assertEquals("str20857", catalog.getName());
    }
}
