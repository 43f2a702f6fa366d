/*
 * Shows one sticker set in a grid and hands the tapped sticker back to the hosting activity. The
 * two-character prefix of the "stickernm" argument picks one of fifteen fixed id arrays and a
 * colour type. That type is "colored" for "z_" and "white" for every other known prefix. The
 * chosen ids are copied into emoji and wrapped one per StickerItem in stickeritem. A
 * StickerAdapter shows that same list, so a grid position indexes stickeritem directly. A tap puts
 * the item's path and the colour type into a result Intent, sets RESULT_OK and finishes the
 * activity.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Arrays;

public class StickerFragment extends Fragment
{

    /**
     * Each group array lists, in display order, the ids one prefix offers; "a_" yields the 32 ids
     * a_1 to a_32, each used unchanged as a StickerItem path.
     */
    public String[] groupA_ids = {"a_1", "a_2", "a_3", "a_4", "a_5", "a_6", "a_7", "a_8", "a_9", "a_10", "a_11", "a_12", "a_13", "a_14", "a_15", "a_16", "a_17", "a_18", "a_19", "a_20", "a_21", "a_22", "a_23", "a_24", "a_25", "a_26", "a_27", "a_28", "a_29", "a_30", "a_31", "a_32"};
    public String[] groupB_ids = {"b_1", "b_2", "b_3", "b_4", "b_5", "b_6", "b_7", "b_8", "b_9", "b_10", "b_11", "b_12", "b_13", "b_14", "b_15", "b_16", "b_17", "b_18", "b_19", "b_20", "b_21", "b_22", "b_23", "b_24", "b_25", "b_26", "b_27", "b_28", "b_29", "b_30", "b_31", "b_32", "b_33", "b_34"};
    public String[] groupC_ids = {"c_1", "c_2", "c_3", "c_4", "c_5", "c_6", "c_7", "c_8", "c_9", "c_10", "c_11", "c_12", "c_13", "c_14", "c_15", "c_16", "c_17", "c_18", "c_19", "c_20", "c_21", "c_22", "c_23", "c_24", "c_25", "c_26", "c_27", "c_28", "c_29", "c_30", "c_31", "c_32", "c_33", "c_34", "c_35", "c_36", "c_37", "c_38", "c_39", "c_40", "c_41", "c_42"};
    public String[] groupD_ids = {"d_1", "d_2", "d_3", "d_4", "d_5", "d_6", "d_7", "d_8", "d_9", "d_10", "d_11", "d_12", "d_13", "d_14", "d_15", "d_16", "d_17", "d_18", "d_19", "d_20", "d_21", "d_22", "d_23", "d_24", "d_25", "d_26", "d_27", "d_28", "d_29", "d_30", "d_31", "d_32", "d_33", "d_34", "d_35", "d_36"};
    public String[] groupE_ids = {"e_1", "e_2", "e_3", "e_4", "e_5", "e_6", "e_7", "e_8", "e_9", "e_10", "e_11", "e_12", "e_13", "e_14", "e_15", "e_16", "e_17", "e_18", "e_19", "e_20", "e_21", "e_22", "e_23", "e_24", "e_25", "e_26", "e_27", "e_28", "e_29", "e_30", "e_31", "e_32", "e_33"};
    public String[] groupF_ids = {"f_1", "f_2", "f_3", "f_4", "f_5", "f_6", "f_7", "f_8", "f_9", "f_10", "f_11", "f_12", "f_13", "f_14", "f_15", "f_16", "f_17", "f_18", "f_19", "f_20", "f_21", "f_22", "f_23"};
    public String[] groupG_ids = {"g_1", "g_2", "g_3", "g_4", "g_5", "g_6", "g_7", "g_8", "g_9", "g_10", "g_11", "g_12", "g_13", "g_14", "g_15", "g_16", "g_17", "g_18", "g_19", "g_20", "g_21", "g_22", "g_23", "g_24", "g_25", "g_26", "g_27", "g_28", "g_29", "g_30", "g_31", "g_32", "g_33", "g_34", "g_35", "g_36", "g_37", "g_38"};
    public String[] groupH_ids = {"h_1", "h_2", "h_3", "h_4", "h_5", "h_6", "h_7", "h_8", "h_9", "h_10", "h_11", "h_12", "h_13", "h_14", "h_15", "h_16", "h_17", "h_18", "h_19", "h_20", "h_21"};
    /**
     * The largest set: the "i_" prefix yields 155 ids, i_1 through i_155, all shown in one grid.
     */
    public String[] groupI_ids = {"i_1", "i_2", "i_3", "i_4", "i_5", "i_6", "i_7", "i_8", "i_9", "i_10", "i_11", "i_12", "i_13", "i_14", "i_15", "i_16", "i_17", "i_18", "i_19", "i_20", "i_21", "i_22", "i_23", "i_24", "i_25", "i_26", "i_27", "i_28", "i_29", "i_30", "i_31", "i_32", "i_33", "i_34", "i_35", "i_36", "i_37", "i_38", "i_39", "i_40", "i_41", "i_42", "i_43", "i_44", "i_45", "i_46", "i_47", "i_48", "i_49", "i_50", "i_51", "i_52", "i_53", "i_54", "i_55", "i_56", "i_57", "i_58", "i_59", "i_60", "i_61", "i_62", "i_63", "i_64", "i_65", "i_66", "i_67", "i_68", "i_69", "i_70", "i_71", "i_72", "i_73", "i_74", "i_75", "i_76", "i_77", "i_78", "i_79", "i_80", "i_81", "i_82", "i_83", "i_84", "i_85", "i_86", "i_87", "i_88", "i_89", "i_90", "i_91", "i_92", "i_93", "i_94", "i_95", "i_96", "i_97", "i_98", "i_99", "i_100", "i_101", "i_102", "i_103", "i_104", "i_105", "i_106", "i_107", "i_108", "i_109", "i_110", "i_111", "i_112", "i_113", "i_114", "i_115", "i_116", "i_117", "i_118", "i_119", "i_120", "i_121", "i_122", "i_123", "i_124", "i_125", "i_126", "i_127", "i_128", "i_129", "i_130", "i_131", "i_132", "i_133", "i_134", "i_135", "i_136", "i_137", "i_138", "i_139", "i_140", "i_141", "i_142", "i_143", "i_144", "i_145", "i_146", "i_147", "i_148", "i_149", "i_150", "i_151", "i_152", "i_153", "i_154", "i_155"};
    public String[] groupJ_ids = {"j_1", "j_2", "j_3", "j_4", "j_5", "j_6", "j_7", "j_8", "j_9", "j_10", "j_11", "j_12", "j_13", "j_14", "j_15", "j_16", "j_17", "j_18", "j_19", "j_20", "j_21", "j_22", "j_23", "j_24", "j_25", "j_26", "j_27", "j_28", "j_29", "j_30", "j_31", "j_32", "j_33", "j_34", "j_35", "j_36", "j_37", "j_38", "j_39", "j_40", "j_41", "j_42", "j_43", "j_44", "j_45", "j_46", "j_47", "j_48"};
    public String[] groupK_ids = {"k_1", "k_2", "k_3", "k_4", "k_5", "k_6", "k_7", "k_8", "k_9", "k_10", "k_11", "k_12", "k_13", "k_14", "k_15", "k_16", "k_17", "k_18", "k_19", "k_20", "k_21", "k_22", "k_23", "k_24", "k_25", "k_26", "k_27", "k_28", "k_29", "k_30", "k_31", "k_32", "k_33", "k_34", "k_35", "k_36"};
    public String[] groupL_ids = {"l_1", "l_2", "l_3", "l_4", "l_5", "l_6", "l_7", "l_8", "l_9", "l_10", "l_11", "l_12", "l_13", "l_14", "l_15", "l_16", "l_17", "l_18", "l_19", "l_20", "l_21", "l_22", "l_23", "l_24", "l_25", "l_26", "l_27", "l_28", "l_29", "l_30", "l_31", "l_32", "l_33", "l_34", "l_35", "l_36", "l_37"};
    public String[] groupM_ids = {"m_1", "m_2", "m_3", "m_4", "m_5", "m_6", "m_7", "m_8", "m_9", "m_10", "m_11", "m_12", "m_13", "m_14", "m_15", "m_16", "m_17", "m_18", "m_19", "m_20", "m_21", "m_22", "m_23", "m_24", "m_25", "m_26", "m_27", "m_28", "m_29", "m_30", "m_31", "m_32", "m_33", "m_34", "m_35", "m_36", "m_37", "m_38", "m_39", "m_40", "m_41", "m_42", "m_43", "m_44", "m_45", "m_46"};
    public String[] groupN_ids = {"n_1", "n_2", "n_3", "n_4", "n_5", "n_6", "n_7", "n_8", "n_9", "n_10", "n_11", "n_12", "n_13", "n_14", "n_15", "n_16", "n_17", "n_18", "n_19", "n_20", "n_21", "n_22", "n_23", "n_24", "n_25", "n_26", "n_27", "n_28", "n_29", "n_30", "n_31", "n_32", "n_33", "n_34", "n_35", "n_36"};
    /**
     * Ids for the "z_" prefix, the only set reported as "colored". Its 60 ids appear in the grid
     * in exactly this listed order, which is not sorted.
     */
    public String[] colorGroup_ids = {"t15_st1", "t1_st1", "t6_st6", "t29_st2", "t7_st1", "t23_st2", "t21_st1", "t26_st2", "t1_st2", "t25_st1", "t15_st2", "t25_st2", "t21_st2", "t22_st4", "t3_st1", "t5_st2", "t21_st3", "t2_st1", "t6_st3", "t15_st3", "t2_st2", "t8_st2", "t20_st1", "t15_st4", "t20_st3", "t15_st5", "t13_st4", "t20_st2", "t2_st3", "t16_st4", "t6_st4", "t3_st2", "t13_st2", "t14_st1", "t10_st2", "t17_st1", "t12_st2", "t13_st3", "t2_st5", "t2_st6", "t11_st1", "t4_st1", "t9_st3", "t8_st3", "t4_st2", "t6_st5", "t8_st1", "t12_st6", "t9_st1", "t10_st1", "t12_st1", "t12_st3", "t12_st7", "t16_st5", "t16_st6", "t26_st1", "t30_st1", "t27_st1", "t30_st2", "t31_st2"};

    /**
     * Grid found in the inflated layout. It is replaced on every onCreateView, so it always refers
     * to the current view.
     */
    public GridView grid;
    /**
     * Sticker name taken from the "stickernm" argument; only its first two characters are used, to
     * choose the set.
     */
    public String stickerr_name;
    /**
     * Copy of the chosen id array that feeds stickeritem; it is a separate array from the group
     * field it was copied from.
     */
    public String[] emoji;
    public String id;
    /**
     * Either "white" or "colored". It is set together with emoji and returned on every tap under
     * the "colortype" extra.
     */
    public String color_group;
    /**
     * Backing list of the grid; the position reported by a click is an index into this list.
     */
    public ArrayList<StickerItem> stickeritem;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Keeps this fragment instance, and so its fields, across activity recreation. A rebuilt
        // view can therefore still see values set by an earlier onCreateView.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {

        // With attachToRoot false, the inflated view is only returned, and the fragment framework
        // places it into container itself.
        final View rootView = inflater.inflate(cylatec.squareblurinstaartpic.R.layout.fragment_sticker, container, false);
        // A fresh list on every view creation, so items from an earlier view are never carried
        // over.
        stickeritem = new ArrayList<>();

        grid = rootView.findViewById(cylatec.squareblurinstaartpic.R.id.emojigrid);


        // Without arguments, stickerr_name keeps whatever value it already had, which is null on a
        // fresh fragment.
        Bundle bundle = getArguments();
        if (bundle != null)
        {
            stickerr_name = bundle.getString("stickernm");
        }
        // The two-character prefix of the sticker name selects the sticker set
        id = stickerr_name.substring(0, 2);

        // Exactly one branch runs for a known prefix. With an unknown prefix, emoji and
        // color_group keep their earlier values. On a fresh fragment emoji stays null, so the loop
        // below throws.
        if (id.equals("a_"))
        {
            Arrays.fill(emoji = new String[groupA_ids.length], null);
            // Arrays.copyOf gives emoji its own array of the same length and contents, so later
            // changes to emoji leave groupA_ids intact.
            emoji = Arrays.copyOf(groupA_ids, groupA_ids.length);
            color_group = "white";
        }
        else if (id.equals("b_"))
        {
            Arrays.fill(emoji = new String[groupB_ids.length], null);
            emoji = Arrays.copyOf(groupB_ids, groupB_ids.length);
            color_group = "white";
        }
        else if (id.equals("c_"))
        {
            Arrays.fill(emoji = new String[groupC_ids.length], null);
            emoji = Arrays.copyOf(groupC_ids, groupC_ids.length);
            color_group = "white";
        }
        else if (id.equals("d_"))
        {
            Arrays.fill(emoji = new String[groupD_ids.length], null);
            emoji = Arrays.copyOf(groupD_ids, groupD_ids.length);
            color_group = "white";
        }
        else if (id.equals("e_"))
        {
            Arrays.fill(emoji = new String[groupE_ids.length], null);
            emoji = Arrays.copyOf(groupE_ids, groupE_ids.length);
            color_group = "white";
        }
        else if (id.equals("z_"))
        {
            // The "z_" set is the only branch that sets "colored", and that value is what a tap
            // reports as colortype.
            Arrays.fill(emoji = new String[colorGroup_ids.length], null);
            emoji = Arrays.copyOf(colorGroup_ids, colorGroup_ids.length);
            color_group = "colored";
        }
        else if (id.equals("f_"))
        {
            Arrays.fill(emoji = new String[groupF_ids.length], null);
            emoji = Arrays.copyOf(groupF_ids, groupF_ids.length);
            color_group = "white";
        }
        else if (id.equals("g_"))
        {
            Arrays.fill(emoji = new String[groupG_ids.length], null);
            emoji = Arrays.copyOf(groupG_ids, groupG_ids.length);
            color_group = "white";
        }
        else if (id.equals("h_"))
        {
            Arrays.fill(emoji = new String[groupH_ids.length], null);
            emoji = Arrays.copyOf(groupH_ids, groupH_ids.length);
            color_group = "white";
        }
        else if (id.equals("i_"))
        {
            Arrays.fill(emoji = new String[groupI_ids.length], null);
            emoji = Arrays.copyOf(groupI_ids, groupI_ids.length);
            color_group = "white";
        }
        else if (id.equals("j_"))
        {
            Arrays.fill(emoji = new String[groupJ_ids.length], null);
            emoji = Arrays.copyOf(groupJ_ids, groupJ_ids.length);
            color_group = "white";
        }
        else if (id.equals("k_"))
        {
            Arrays.fill(emoji = new String[groupK_ids.length], null);
            emoji = Arrays.copyOf(groupK_ids, groupK_ids.length);
            color_group = "white";
        }
        else if (id.equals("l_"))
        {
            Arrays.fill(emoji = new String[groupL_ids.length], null);
            emoji = Arrays.copyOf(groupL_ids, groupL_ids.length);
            color_group = "white";
        }
        else if (id.equals("m_"))
        {
            Arrays.fill(emoji = new String[groupM_ids.length], null);
            emoji = Arrays.copyOf(groupM_ids, groupM_ids.length);
            color_group = "white";
        }
        else if (id.equals("n_"))
        {
            Arrays.fill(emoji = new String[groupN_ids.length], null);
            emoji = Arrays.copyOf(groupN_ids, groupN_ids.length);
            color_group = "white";
        }


        // Builds one StickerItem per id in the same order, so grid position n always maps to
        // emoji[n].
        stickeritem.clear();
        for (int i = 0; i < emoji.length; i++)
        {
            StickerItem item = new StickerItem();
            item.path = emoji[i];
            stickeritem.add(item);
        }


        // The adapter receives the same list instance that the click handler reads, so both agree
        // on positions.
        final BaseAdapter adapter = new StickerAdapter(getActivity(), stickeritem);
        grid.setAdapter(adapter);

        grid.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // The result carries the tapped id under "emojipath" and the set's colour type
                // under "colortype". Finishing the activity delivers this result to the caller
                // that started it for a result.
                Intent intent = new Intent();
                intent.putExtra("emojipath", stickeritem.get(position).path);
                intent.putExtra("colortype", color_group);
                Log.i("path", stickeritem.get(position).path);
                // RESULT_OK is set before finish so the caller receives this Intent rather than a
                // cancelled result.
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }
        });
        adapter.notifyDataSetChanged();
        return rootView;
    }


}
