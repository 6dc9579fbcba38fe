/*
 * Builds model objects for tests by writing their private fields through reflection. It nests them
 * the way a response holds them: PlaceResponse, then PlaceResult with a list of PlaceSummary, each
 * with a PlaceContent and a PlaceDetail. Both place() and response() go through set.
 */
package com.igaworks.adbrix.model;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

/**
 * Test helper: builds place data the way a parsed server answer holds it (private fields, no
 * setters).
 */
public class Places {

    /**
     * Names and values must come in pairs. getDeclaredField looks only at the object's own class,
     * not its superclasses, and a wrong name or type ends up as an AssertionError that fails the
     * test.
     */
    public static <T> T set(T target, Object... namesAndValues) {
        try {
            for (int i = 0; i < namesAndValues.length; i += 2) {
                Field field = target.getClass().getDeclaredField((String) namesAndValues[i]);
                field.setAccessible(true);
                field.set(target, namesAndValues[i + 1]);
            }
            return target;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    public static PlaceSummary place(int id, String... pages) {
        PlaceDetail detail = set(new PlaceDetail(), "url", "file:///banner", "pages", Arrays.asList(pages));
        // items is an empty list so that code walking a place's items finds none instead of
        // meeting null.
        PlaceContent content = set(new PlaceContent(), "detail", detail, "items", new java.util.ArrayList<PlaceItem>());
        return set(new PlaceSummary(), "placeId", id, "content", content);
    }

    public static PlaceResponse response(PlaceSummary... places) {
        // Arrays.asList gives a fixed-size list backed by the argument array.
        List<PlaceSummary> list = Arrays.asList(places);
        return set(new PlaceResponse(), "result", set(new PlaceResult(), "places", list));
    }
}
