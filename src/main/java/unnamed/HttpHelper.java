package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Plain HTTP helpers for the "more apps" fetch.
 */
public class HttpHelper {

    /**
     * Receives the response code and body of a finished request.
     */
    public interface Callback {
        void onResponse(int responseCode, String response);
    }

    /**
     * Reads the whole stream as UTF-8 text and closes it. A null stream, as getErrorStream()
     * returns when there is no error body, reads as "".
     */
    public static String readStream(InputStream inputStream) {
        StringBuilder builder = new StringBuilder();
        if (inputStream == null) {
            return builder.toString();
        }
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"))) {
            char[] buffer = new char[4096];
            int read;
            while ((read = reader.read(buffer)) != -1) {
                builder.append(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return builder.toString();
    }
}
