// Stand-in for Google Mobile Ads' initialisation-complete listener (the app's one init callback).
package unnamed;

public interface AdLoadCallback {

    void onComplete(LoadAdError status);
}
