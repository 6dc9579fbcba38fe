/*
 * Checks ResponseParser.parse on a JSON answer built under field names from StringDecoder: the
 * success flag, the code and the item list. It also covers what parse returns for an empty object,
 * for null and for text that is not JSON.
 */
package com.igaworks.adbrix.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.igaworks.model.ApiResult;

import lorvolin.StringDecoder;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResponseParserTest {
    @Test
    public void parsesSuccessCodeAndTheScoresOfItemsWithAPoint() throws Exception {
        // The same key carries the score in every item.
        String point = StringDecoder.decode(1149);
        JSONObject json = new JSONObject()
                .put(StringDecoder.decode(1152), true)
                .put(StringDecoder.decode(1151), 3)
                .put(StringDecoder.decode(1150), "m")
                .put(StringDecoder.decode(1153), new JSONArray()
                        .put(new JSONObject().put(point, 5))
                        .put(new JSONObject())
                        .put(new JSONObject().put(point, 2)));
        ApiResult result = ResponseParser.parse(json.toString());
        assertTrue(result.isSuccess());
        assertEquals(3, result.getCode());
        // Three entries go in but only two come back: the middle one, which has no score key, is
        // dropped, and the other two keep their order with scores 5 and 2.
        assertEquals(2, result.getItems().size());
        assertEquals(5, result.getItems().get(0).getScore());
        assertEquals(2, result.getItems().get(1).getScore());

        // An object without the items key gives a result whose items are null, not an empty list.
        assertNull(ResponseParser.parse("{}").getItems());
        // Both null and unparsable input give a null result rather than throwing.
        assertNull(ResponseParser.parse(null));
        assertNull(ResponseParser.parse("not json"));
    }
}
