/*
 * One shared BodyTransformInterceptor whose transformBody returns the body unchanged, leaving only
 * the logging and retyping.
 */
package app.network;

public class PlainBodyInterceptor extends BodyTransformInterceptor {

    private static PlainBodyInterceptor instance;

    public static PlainBodyInterceptor getInstance() {

        if (instance == null) {
            instance = new PlainBodyInterceptor();
        }
        return instance;
    }

    @Override
    protected String transformBody(String body, String type) {
        return body;
    }
}
