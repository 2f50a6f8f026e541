package app.config;

/**
 * How ApiClient's Gson converter writes request bodies.
 */
public enum GsonMode {
    SET_DATE_FORMAT, SERIALIZE_NULLS, SERIALIZE_NULLS___SET_DATE_FORMAT___DISABLE_HTML_ESCAPING
}
