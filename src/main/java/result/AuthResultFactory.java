package result;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the response text an AuthListener gets for a status decided on the device.
 */
public final class AuthResultFactory {

    /**
     * Returns {"status":status,"message":message}, the same shape as a server result.
     */
    public static String create(int status, String message) {
        JSONObject json = new JSONObject();
        try {
            json.put("status", status);
            json.put("message", message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
