/*
 * Shows one intro slide with a title, a description and an image, on fixed light-blue background
 * and button colors. createInstance stores the three values in the fragment's arguments, and
 * onCreateView inflates the layout and reads them back under the same keys.
 */
package com.zennoza.invoicemakerpro.fragment;

import agency.tango.materialintroscreen.SlideFragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennoza.invoicemakerpro.R;

public class BetterSlideFragment extends SlideFragment{

    TextView mTitle;
    TextView mDescription;
    ImageView mImage;

    /**
     * The values go in the arguments bundle, which Android restores when it re-creates the
     * fragment; onCreateView reads only these arguments, so it relies on instances made here.
     */
    public static BetterSlideFragment createInstance(String title, String description, int drawable) {
        BetterSlideFragment betterSlideFragment = new BetterSlideFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("description", description);
        args.putInt("drawable", drawable);
        betterSlideFragment.setArguments(args);
        return betterSlideFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_better_slide, container, false);
        mTitle = (TextView) view.findViewById(R.id.txt_title_slide);
        mDescription = (TextView) view.findViewById(R.id.txt_description_slide);
        mImage = (ImageView) view.findViewById(R.id.image_slide);
        mTitle.setText(getArguments().getString("title"));
        mDescription.setText(getArguments().getString("description"));
        mImage.setImageResource(getArguments().getInt("drawable"));
        return view;
    }

    /**
     * Both color methods return resource ids, not resolved color values.
     */
    @Override
    public int backgroundColor() {
        return R.color.material_light_blue_600;
    }

    @Override
    public int buttonsColor() {
        return R.color.material_light_blue_900;
    }
}
