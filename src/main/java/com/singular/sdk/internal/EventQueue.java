/*
 * Declares a queue of JSON strings; every operation may throw IOException.
 */
package com.singular.sdk.internal;

import java.io.IOException;

public interface EventQueue {

    void add(String jsonApi) throws IOException;

    String peek() throws IOException;

    void remove() throws IOException;

}
