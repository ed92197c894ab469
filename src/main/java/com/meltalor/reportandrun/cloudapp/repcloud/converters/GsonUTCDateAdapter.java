package com.meltalor.reportandrun.cloudapp.repcloud.converters;

import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import json.JsonDeserializer;
import json.ObjectConstructorHolder;
import json.PrimitiveValue;
import json.JsonSerializationContext;
import json.SubscriptionState;
import json.ValueSerializer;

public final class GsonUTCDateAdapter implements ValueSerializer<Date>, JsonDeserializer<Date> {

    private final DateFormat dateFormat;

    public GsonUTCDateAdapter() {
        // Locale.US keeps the digits and symbols fixed regardless of device locale. 'Z' is a
        // literal, so the zone is set to UTC on the next line.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    /**
     * The methods are synchronized because SimpleDateFormat is not thread-safe and this one
     * instance is shared.
     */
    @Override
    public synchronized Date deserialize(SubscriptionState jsonElement, Type type, ObjectConstructorHolder jsonDeserializationContext) {
        try {
            return dateFormat.parse(jsonElement.getAsString());
        } catch (ParseException e) {
            // Malformed dates surface as a JSON parse error.
            throw new JsonParseException(e);
        }
    }

    @Override
    public synchronized SubscriptionState serialize(Date date, Type type, JsonSerializationContext jsonSerializationContext) {
        return new PrimitiveValue(dateFormat.format(date));
    }
}
