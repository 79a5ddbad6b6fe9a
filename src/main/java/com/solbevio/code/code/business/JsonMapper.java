package com.solbevio.code.code.business;

import com.solbevio.code.model.json.JsonDataEnyity;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;

import java.io.IOException;

/**
 * Jackson mapping of the app's JSON. The value to read is either JSON text or a value already
 * parsed out of an answer (the envelope's data: Map, List, number...). Fields the classes do not
 * know are skipped. A value that cannot be mapped gives null.
 */
public class JsonMapper {
    private static final ObjectMapper mapper = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
            .configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false);

    public static ObjectMapper getInstance() {
        return mapper;
    }

    public static <T> T fromJson(Object json, Class<T> type) {
        try {
            return json instanceof String ? mapper.readValue((String) json, type) : mapper.convertValue(json, type);
        } catch (IOException | IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static <T> T fromJson(Object json, TypeReference<T> type) {
        try {
            return json instanceof String ? mapper.<T>readValue((String) json, type) : mapper.<T>convertValue(json, type);
        } catch (IOException | IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String toJson(Object value) {
        try {
            return mapper.writeValueAsString(value);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reads the answer of GET /mdata: {mdata:[...], lastsync}. PutBase's type info makes each
     * record the class of its own mtype.
     */
    public static JsonDataEnyity fromDataJson(Object json) {
        return fromJson(json, JsonDataEnyity.class);
    }
}
