package unnamed;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * One page per sticker set of StickerFragment. Page i shows the set named by setNames[i]: the
 * fragment picks its set from the first two characters of its "stickernm" argument ("a_" to "n_"
 * are the white sets, "z_" the coloured one). titles[i] labels page i.
 */
public class StickerPagerAdapter extends FragmentPagerAdapter {
    public String[] titles = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "Color"};
    public String[] setNames = {"a_", "b_", "c_", "d_", "e_", "f_", "g_", "h_", "i_", "j_", "k_", "l_", "m_", "n_", "z_"};

    public StickerPagerAdapter(Context context, FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public Fragment getItem(int position) {
        StickerFragment fragment = new StickerFragment();
        Bundle arguments = new Bundle();
        arguments.putString("stickernm", setNames[position]);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
