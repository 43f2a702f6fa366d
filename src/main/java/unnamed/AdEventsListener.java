/*
 * Callback contract for an ad's lifecycle: load success or failure, clicks, navigation and
 * closing.
 */
package unnamed;

public interface AdEventsListener {
    void onLoadFailed(String error);

    void onNavigate(String url, String id);

    void onClick(String id);

    void onLoaded();

    void onClosed();
}
