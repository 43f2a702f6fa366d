/*
 * Declares callbacks for media items being added, removed or changed, and for closing, muting and
 * looping.
 */
package unnamed;

public interface StateListener
{


    void onItemAdded(MediaItem mediaItem);
    void onItemRemoved(MediaItem mediaItem);

    void onClose();
    void setMuted(boolean enable);
    void setLooping(boolean value);
    void onItemChanged(final MediaItem mediaItem);

}
