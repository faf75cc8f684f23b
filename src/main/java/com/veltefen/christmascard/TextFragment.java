/*
 * A set of tool pages for editing a text element: the page index stored in this fragment's
 * arguments chooses both the action-bar layout inflated in onCreateView and the controls wired in
 * onViewCreated, so both methods must keep the same index-to-layout mapping. Indices 0 to 5 cover
 * opacity, font, colour, shadow, stroke and line spacing. Each control forwards the user's edits
 * to the hosting ActMakeCard, which holds the text state. The fragment keeps no state of its own
 * beyond listener closures over its views and the activity reference.
 */
package com.veltefen.christmascard;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import app.minimize.com.seek_bar_compat.SeekBarCompat;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.veltefen.christmascard.util.FileUtil;
import com.veltefen.util.UtilFunctions;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

import java.util.ArrayList;

/**
 * One page of a tabbed tool bar, created by a FragmentPagerItemAdapter that stores the page index
 * in the arguments read here.
 */
public class TextFragment extends Fragment {

    /**
     * Starting progress of the shadow seek bar; the listeners add 1, so turning the shadow on
     * without dragging gives a radius of 9.
     */
    private static final int SHADOW_INIT = 8;
    /**
     * Starting progress of the stroke seek bar; with the same +1 offset, turning the stroke on
     * untouched gives a width of 5.
     */
    private static final int STROKE_INIT = 4;

    /**
     * Inflates the layout for the page index read from the arguments; an index outside 0 to 5
     * leaves act null and returns no view.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View act = null;
        int position = FragmentPagerItem.getPosition(getArguments());
        if (position == 0) {
            System.out.println("TextFragment init 0");
            act = inflater.inflate(R.layout.basic_text_action_bar, container, false);
        } else if (position == 1) {
            System.out.println("TextFragment init 1");
            act = inflater.inflate(R.layout.filter_image_action_bar, container, false); //filter image is reused for text fonts
        } else if (position == 2) {
            System.out.println("TextFragment init 2");
            act = inflater.inflate(R.layout.color_text_action_bar, container, false);
        } else if (position == 3) {
            System.out.println("TextFragment init 3");
            act = inflater.inflate(R.layout.shadow_text_action_bar, container, false);
        } else if (position == 4) {
            System.out.println("TextFragment init 4");
            act = inflater.inflate(R.layout.stroke_text_action_bar, container, false);
        } else if (position == 5) {
            System.out.println("TextFragment init 5");
            act = inflater.inflate(R.layout.spacing_text_action_bar, container, false);
        }
        return act;
    }

    /**
     * Wires the controls found in the layout inflated for the same index; each branch looks up
     * view ids that exist only in that page's layout, so a mismatch with onCreateView would fail
     * here.
     */
    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        int position = FragmentPagerItem.getPosition(getArguments());

        // The host must be an ActMakeCard or this cast throws; every listener below captures this
        // reference and sends its edits through it.
        final ActMakeCard activity = (ActMakeCard) getContext();
        if (position == 0) {
            System.out.println("TextFragment 0");
            final SeekBarCompat seekBarOpacity = (SeekBarCompat) view.findViewById(R.id.seekBarTextOpacity);
            // Starts the slider at the current sticker's alpha so it matches the selected text;
            // this runs before the listener is attached, so it triggers no callback.
            seekBarOpacity.setProgress(activity.getCurrentStickerAlpha());
            seekBarOpacity.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                // Holds only the last user value, which is passed straight on; nothing else reads
                // it.
                int progress = 0;
                @Override
                public void onProgressChanged(SeekBar seekBar, int progresValue, boolean fromUser) {
                    // Only drags by the user are forwarded, so later programmatic progress changes
                    // do not send an opacity change to the activity.
                    if (fromUser) {
                        progress = progresValue;
                        activity.onChangeTextOpacity(progress);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });
        } else if (position == 1) {
            System.out.println("TextFragment 1");
            // Each entry is later passed unchanged to Typeface.createFromAsset, so it must be an
            // asset path that call can open; an empty list leaves only the more-fonts button in
            // the row.
            ArrayList<String> listFonts = FileUtil.getFilesFromAssetFolder(getActivity(), "Fonts");

            LinearLayout layout = (LinearLayout) view.findViewById(R.id.filterLinear);
            android.widget.LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);

            // Added first, so the more-fonts button sits at the start of the row, before every
            // font preview.
            ImageButton advanceFont = new ImageButton(activity);
            advanceFont.setBackgroundResource(R.drawable.ic_more_vert);
            advanceFont.setLayoutParams(params);
            advanceFont.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.showMoreFont();
                }
            });

            layout.addView(advanceFont);

            // This changes the one params object that the button and every preview share, so all
            // of them end up with the same 40-pixel left margin.
            params.setMargins(40,0,0,0);
            // Builds one preview per font file, each showing the same sample text in its own
            // typeface so the user can compare fonts.
            for (int i = 0; i < listFonts.size(); i++) {
                TextView textView = new TextView(activity);
                textView.setLayoutParams(params);
                textView.setText("Abc");
                textView.setTextColor(ContextCompat.getColor(activity, R.color.button_text_color));
                textView.setTextSize(27f);
                // Clearing the transformation method shows the sample text exactly as set,
                // overriding any transformation the default style would apply.
                textView.setTransformationMethod(null);
                textView.setTypeface(Typeface.createFromAsset(activity.getAssets(), listFonts.get(i)));
                layout.addView(textView);

                // A final copy of the path lets the click listener capture it; the click builds a
                // new Typeface from that path rather than reusing the preview's.
                final String selectFont = listFonts.get(i);
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.changeFont(Typeface.createFromAsset(activity.getAssets(), selectFont));
                    }
                });
            }
        } else if (position == 2) {
            System.out.println("TextFragment 2");
            // Both tabs load ColorFragment; the order here gives Solid index 0 and Gradient index
            // 1 in the nested pager.
            String[] titles = new String[]{
                    "Solid",
                    "Gradient"
            };

            FragmentPagerItems pages = new FragmentPagerItems(activity);
            for (String title : titles) {
                pages.add(FragmentPagerItem.of(title, ColorFragment.class));
            }

            // The child fragment manager is used because these pages are nested inside this
            // fragment's own view.
            FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(getChildFragmentManager(), pages);

            final ViewPager viewPager = (ViewPager) view.findViewById(R.id.viewpagerColor);
            viewPager.setAdapter(adapter);

            SmartTabLayout viewPagerTab = (SmartTabLayout) view.findViewById(R.id.viewpagerColorTab);
            // Binding the tab strip to the pager keeps the tab highlight and the visible page in
            // step.
            viewPagerTab.setViewPager(viewPager);

            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    System.out.println("Current tab selected:" + position);
                    viewPager.setCurrentItem(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });


        } else if (position == 3) {
            System.out.println("TextFragment 3");
            // The switch decides whether the shadow is applied at all; the seek bar and the colour
            // buttons below switch it on before they take effect.
            final SwitchCompat toggleShadow = (SwitchCompat) view.findViewById(R.id.switchShadow);
            final SeekBarCompat seekBarShadow = (SeekBarCompat) view.findViewById(R.id.seekBarShadow);
            // Set before either listener is attached, so the first value reaches the activity only
            // when the switch turns on.
            seekBarShadow.setProgress(SHADOW_INIT);
            seekBarShadow.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progresValue, boolean fromUser) {
                    // While the switch is off, the first drag only turns it on; the switch
                    // listener then applies the radius from the current progress, so that drag
                    // still takes effect. Example: a drag to 3 turns the switch on, and the radius
                    // becomes 4.
                    if (fromUser) {
                        if (!toggleShadow.isChecked()) {
                            toggleShadow.setChecked(true);
                        } else {
                            // Adding 1 keeps the radius at 1 or more while the shadow is on,
                            // because a radius of 0 is what the off state sends.
                            activity.setTextShadowRadius(progresValue + 1f);
                        }
                        System.out.println("seekBarShadow:" + progresValue);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });

            // Turning on reapplies the slider's radius; turning off sends radius 0, which the code
            // here uses as its way of removing the shadow.
            toggleShadow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    System.out.println("toggleShadow:" + isChecked);
                    if (isChecked) {
                        activity.setTextShadowRadius(seekBarShadow.getProgress() + 1f);
                    } else {
                        activity.setTextShadowRadius(0f);
                    }
                }
            });


            LinearLayout solidLayout = (LinearLayout) view.findViewById(R.id.horizontalShadow);
            // Square cells one seventh of the screen width, so about seven fit across; on a
            // 1080-pixel screen, integer division gives 154 pixels.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels / 7, getResources().getDisplayMetrics().widthPixels / 7);

            ImageButton colorize = new ImageButton(getContext());
            colorize.setBackgroundResource(R.drawable.ic_colorize);
            colorize.setLayoutParams(params);
            solidLayout.addView(colorize);
            colorize.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Turning the switch on before choosing a colour makes its listener apply a
                    // radius, so the chosen colour is visible at once.
                    if(!toggleShadow.isChecked()){
                        toggleShadow.setChecked(true);
                    }
                    // Live selection while dragging the wheel is ignored; only the OK button
                    // passes the colour to the activity, and cancel changes nothing. The dialog
                    // always opens on green, not on the current shadow colour.
                    ColorPickerDialogBuilder
                            .with(TextFragment.this.getContext())
                            .setTitle("Choose color")
                            .initialColor(Color.GREEN)
                            .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                            .density(12)
                            .setOnColorSelectedListener(new OnColorSelectedListener() {
                                @Override
                                public void onColorSelected(int selectedColor) {

                                }
                            })
                            .setPositiveButton("ok", new ColorPickerClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                                    activity.setTextShadowColor(selectedColor);
                                }
                            })
                            .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            })
                            .build()
                            .show();
                }
            });

            // Each colour in the resource array becomes a swatch in the same row, after the picker
            // button and with the same cell size.
            ArrayList<Integer> listColor = UtilFunctions.getListColorFromResource(activity, R.array.basic_color_list);
            for (int i = 0; i < listColor.size(); i++) {
                ImageButton image = new ImageButton(getContext());
                image.setBackgroundColor(listColor.get(i));
                image.setLayoutParams(params);
                solidLayout.addView(image);
                // A final copy of the colour for the listener; a tap turns the shadow on if needed
                // and then sets its colour.
                final int selectColor = listColor.get(i);
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(!toggleShadow.isChecked()){
                            toggleShadow.setChecked(true);
                        }
                        activity.setTextShadowColor(selectColor);
                    }
                });
            }
        } else if (position == 4) {
            System.out.println("TextFragment 4");
            // The stroke page works like the shadow page, with width in place of radius: the same
            // +1 offset, 0 sent when the switch is off, and the same picker and swatch row.
            final SwitchCompat toggleStroke = (SwitchCompat) view.findViewById(R.id.switchStroke);
            final SeekBarCompat seekBarStroke = (SeekBarCompat) view.findViewById(R.id.seekBarStroke);
            seekBarStroke.setProgress(STROKE_INIT);
            seekBarStroke.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progresValue, boolean fromUser) {
                    // As with the shadow, the first drag while off only turns the switch on, and
                    // its listener applies progress + 1 as the width.
                    if (fromUser) {
                        if (!toggleStroke.isChecked()) {
                            toggleStroke.setChecked(true);
                        } else {
                            activity.setTextStrokeWidth(progresValue + 1f);
                        }
                        System.out.println("setTextStroke:" + progresValue);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });

            toggleStroke.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        activity.setTextStrokeWidth(seekBarStroke.getProgress() + 1f);
                    } else {
                        activity.setTextStrokeWidth(0f);
                    }
                }
            });


            // Same one-seventh square sizing as the shadow row, so both palettes look alike.
            LinearLayout solidLayout = (LinearLayout) view.findViewById(R.id.horizontalStroke);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels / 7, getResources().getDisplayMetrics().widthPixels / 7);

            ImageButton colorize = new ImageButton(getContext());
            colorize.setBackgroundResource(R.drawable.ic_colorize);
            colorize.setLayoutParams(params);
            solidLayout.addView(colorize);
            colorize.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Turning the stroke on first makes the switch listener apply a width, so the
                    // colour chosen next is shown.
                    if(!toggleStroke.isChecked()){
                        toggleStroke.setChecked(true);
                    }
                    ColorPickerDialogBuilder
                            .with(TextFragment.this.getContext())
                            .setTitle("Choose color")
                            .initialColor(Color.GREEN)
                            .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                            .density(12)
                            .setOnColorSelectedListener(new OnColorSelectedListener() {
                                @Override
                                public void onColorSelected(int selectedColor) {

                                }
                            })
                            .setPositiveButton("ok", new ColorPickerClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                                    activity.setTextStrokeColor(selectedColor);
                                }
                            })
                            .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            })
                            .build()
                            .show();
                }
            });

            ArrayList<Integer> listColor = UtilFunctions.getListColorFromResource(activity, R.array.basic_color_list);
            for (int i = 0; i < listColor.size(); i++) {
                ImageButton image = new ImageButton(getContext());
                image.setBackgroundColor(listColor.get(i));
                image.setLayoutParams(params);
                solidLayout.addView(image);
                final int selectColor = listColor.get(i);
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(!toggleStroke.isChecked()){
                            toggleStroke.setChecked(true);
                        }
                        activity.setTextStrokeColor(selectColor);
                    }
                });
            }
        }
        else if(position == 5){
            // No starting progress is set here, so the slider begins at whatever its layout gives,
            // and the activity's spacing is not read back.
            final SeekBarCompat seekBarSpacing = (SeekBarCompat) view.findViewById(R.id.seekBarSpacing);

            seekBarSpacing.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progresValue, boolean fromUser) {
                    if(fromUser){
                        // The raw progress is passed on without the +1 offset used for shadow and
                        // stroke, so 0 is a valid spacing value here.
                        activity.setTextLineSpacing(progresValue);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });
        }
    }

}
