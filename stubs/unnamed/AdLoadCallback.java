package unnamed;

// Stand-in for Google Mobile Ads' initialisation-complete listener (the app's one init callback).
public interface AdLoadCallback {

    void onComplete(LoadAdError status);
}
