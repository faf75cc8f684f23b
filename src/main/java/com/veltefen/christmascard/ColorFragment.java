/*
 * Builds one page of a tabbed color chooser for the card text, where the pager position in the
 * fragment arguments picks either a row of solid swatches or a row of gradient thumbnails.
 * onCreateView inflates the matching layout, and onViewCreated fills its horizontal LinearLayout
 * with square buttons created in code. Each button pushes its choice into the host ActMakeCard
 * through setTextSolidColor, setTextRadialGradientColor or setTextLinearGradientColor, so the
 * fragment keeps no color state of its own. The host must be an ActMakeCard, and the arguments
 * must carry a pager position.
 */
package com.veltefen.christmascard;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Shader;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.veltefen.util.UtilFunctions;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Must be created through a FragmentPagerItem so that getArguments holds the tab position read in
 * both lifecycle methods.
 */
public class ColorFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Position 0 is the solid tab and 1 is the gradient tab. Any other value leaves view null,
        // and a fragment that returns no view gets no onViewCreated call, so that page stays
        // empty.
        int position = FragmentPagerItem.getPosition(getArguments());
        View view = null;
        if(position == 0){
            System.out.println("init solid_color_tab");
            view = inflater.inflate(R.layout.solid_color_tab, container, false);
        } else if(position == 1){
            System.out.println("init gradient_color_tab");
            view = inflater.inflate(R.layout.gradient_color_tab, container, false);
        }

        return view;
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final int position = FragmentPagerItem.getPosition(getArguments());

        // getContext is the host activity here. The cast throws ClassCastException unless the host
        // is an ActMakeCard, and the final local lets the click listeners below reach it.
        final ActMakeCard activity = (ActMakeCard)getContext();
        if(position == 0){
            System.out.println("create solid_color_tab");
            LinearLayout.LayoutParams params;
            LinearLayout horizontalSolidView = (LinearLayout) view.findViewById(R.id.horizontalSolidView);

            // One square params object, a seventh of the screen width on each side, is shared by
            // the picker button and every swatch. On a 1080-pixel-wide screen, integer division
            // gives 1080 / 7 = 154, so each button is 154 by 154.
            params = new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels/7, getResources().getDisplayMetrics().widthPixels/7);
            // The first child of the row opens a color wheel dialog, so any color can be chosen
            // and not only the preset swatches.
            ImageButton colorize = new ImageButton(getContext());
            colorize.setBackgroundResource(R.drawable.ic_colorize);
            colorize.setLayoutParams(params);
            horizontalSolidView.addView(colorize);
            colorize.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog starts on green with a flower-style wheel of density 12. Moving
                    // the selection in the wheel changes nothing; the text color changes only when
                    // the positive button is pressed.
                    ColorPickerDialogBuilder
                            .with(getContext())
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
                                    // selectedColor is the packed ARGB int from the picker,
                                    // applied as a single flat color to the card text.
                                    activity.setTextSolidColor(selectedColor);
                                }
                            })
                            .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                                // Cancel leaves the current text color as it was.
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            })
                            .build()
                            .show();
                }
            });

            // Preset colors come from the basic_color_list array resource in stored order, one
            // swatch per entry after the picker button. An empty list leaves only the picker
            // button in the row.
            ArrayList<Integer> listColor = UtilFunctions.getListColorFromResource(activity, R.array.basic_color_list);
            for (int i = 0; i < listColor.size(); i++) {
                ImageButton image = new ImageButton(getContext());
                image.setBackgroundColor(listColor.get(i));

                image.setLayoutParams(params);
                horizontalSolidView.addView(image);
                // A final copy of the color is captured so that each listener applies its own
                // swatch rather than depending on the loop index.
                final int selectColor = listColor.get(i);
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.setTextSolidColor(selectColor);
                    }
                });
            }
        } else if(position == 1){
            System.out.println("create gradient_color_tab");


            LinearLayout.LayoutParams params;
            LinearLayout horizontalGradientView = (LinearLayout) view.findViewById(R.id.horizontalGradientView);
            // Starts as an empty array, so a failed asset listing produces no thumbnails instead
            // of a null reference in the loop.
            String[] files = new String[0];
            try {
                // Lists the file names directly under assets/gradients. Each name becomes one
                // thumbnail, and its index in this array is what the click switch below keys on.
                files = activity.getAssets().list("gradients");
            } catch (IOException e) {
                e.printStackTrace();
            }
            params = new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels/7, getResources().getDisplayMetrics().widthPixels/7);
            for(int i = 0; i < files.length; i++){
                // Captures the index, not the file name, so the preset applied on tap depends on
                // the listing order: the thumbnail at index 3 applies case 3 whatever image it
                // shows. Indexes 25 and above have no case, so a tap on them does nothing.
                final int childPos = i;
                ImageView image = new ImageView(getContext());
                // The transparent background leaves the square cell empty around the image
                // wherever fitCenter does not fill it.
                image.setBackgroundColor(Color.TRANSPARENT);
                image.setLayoutParams(params);


                Glide.with(activity).load("file:///android_asset/gradients/" + files[i]).apply(new RequestOptions().fitCenter()
                        .placeholder(R.drawable.loading_spinner)).into(image);

                horizontalGradientView.addView(image);

                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cases 0 to 6 set a radial gradient and the others a linear one. Every
                        // call passes a color array and a stop array of equal length, with stops
                        // rising from 0.0 to 1.0, and CLAMP tiling.
                        switch (childPos){
                            case 0:
                                // Each radial preset passes three colors at stops 0.0, 0.65 and
                                // 1.0, which places the middle color at 65% of the span rather
                                // than at its midpoint. Cases 1 to 6 keep these stops and change
                                // only the colors.
                                activity.setTextRadialGradientColor(new int[]{Color.rgb(255, 200,166), Color.rgb(255, 128,48), Color.rgb(222, 85 ,0)},
                                                                    new float[]{0.0f, 0.65f, 1.0f}, Shader.TileMode.CLAMP);
                                break;
                            case 1:
                                activity.setTextRadialGradientColor(new int[]{Color.rgb(255, 166,166), Color.rgb(255, 48,48), Color.rgb(222, 0 ,0)},
                                        new float[]{0.0f, 0.65f, 1.0f}, Shader.TileMode.CLAMP);
                                break;
                            case 2:
                                activity.setTextRadialGradientColor(new int[]{Color.rgb(253, 255, 133), Color.rgb(251, 255, 13), Color.rgb(213, 217, 11)},
                                        new float[]{0.0f, 0.65f, 1.0f}, Shader.TileMode.CLAMP);
                                break;
                            case 3:
                                activity.setTextRadialGradientColor(new int[]{Color.rgb(157, 255, 133), Color.rgb(61, 255, 13), Color.rgb(43, 217,0)},
                                        new float[]{0.0f, 0.65f, 1.0f}, Shader.TileMode.CLAMP);
                                break;
                            case 4:
                                activity.setTextRadialGradientColor(new int[]{Color.rgb(140, 244, 255), Color.rgb(13, 231, 255), Color.rgb(2, 195,217)},
                                        new float[]{0.0f, 0.65f, 1.0f}, Shader.TileMode.CLAMP);
                                break;
                            case 5:
                                activity.setTextRadialGradientColor(new int[]{Color.rgb(232, 140, 255), Color.rgb(204, 0, 255), Color.rgb(163, 0, 204)},
                                        new float[]{0.0f, 0.65f, 1.0f}, Shader.TileMode.CLAMP);
                                break;
                            case 6:
                                activity.setTextRadialGradientColor(new int[]{Color.rgb(255, 166,255), Color.rgb(255, 48,255), Color.rgb(222, 0 ,222)},
                                        new float[]{0.0f, 0.65f, 1.0f}, Shader.TileMode.CLAMP);
                                break;
                            case 7:
                                // Cases 7 to 15 share the same two-stop shape, with the flags
                                // false and true and a numeric argument of 0. They differ only in
                                // colors, and in each case the end color is darker than the start
                                // color in every channel.
                                activity.setTextLinearGradientColor(false, true, new int[]{Color.rgb(255, 128, 128), Color.rgb(153, 0, 0)}, new float[]{0.0f, 1.0f}, 0, Shader.TileMode.CLAMP);
                                break;
                            case 8:
                                activity.setTextLinearGradientColor(false, true, new int[]{Color.rgb(255, 176, 128), Color.rgb(153, 59, 0)}, new float[]{0.0f, 1.0f}, 0, Shader.TileMode.CLAMP);
                                break;
                            case 9:
                                activity.setTextLinearGradientColor(false, true, new int[]{Color.rgb(255, 255, 128), Color.rgb(153, 153, 0)}, new float[]{0.0f, 1.0f}, 0, Shader.TileMode.CLAMP);
                                break;
                            case 10:
                                activity.setTextLinearGradientColor(false, true, new int[]{Color.rgb(191, 255, 128), Color.rgb(77, 153, 0)}, new float[]{0.0f, 1.0f}, 0, Shader.TileMode.CLAMP);
                                break;
                            case 11:
                                activity.setTextLinearGradientColor(false, true, new int[]{Color.rgb(128, 255, 255), Color.rgb(0, 153, 153)}, new float[]{0.0f, 1.0f}, 0, Shader.TileMode.CLAMP);
                                break;
                            case 12:
                                activity.setTextLinearGradientColor(false, true, new int[]{Color.rgb(128, 191, 255), Color.rgb(0, 77, 153)}, new float[]{0.0f, 1.0f}, 0, Shader.TileMode.CLAMP);
                                break;
                            case 13:
                                activity.setTextLinearGradientColor(false, true, new int[]{Color.rgb(191, 128, 255), Color.rgb(77, 0, 153)}, new float[]{0.0f, 1.0f}, 0, Shader.TileMode.CLAMP);
                                break;
                            case 14:
                                activity.setTextLinearGradientColor(false, true, new int[]{Color.rgb(255, 128, 255), Color.rgb(153, 0, 153)}, new float[]{0.0f, 1.0f}, 0, Shader.TileMode.CLAMP);
                                break;
                            case 15:
                                activity.setTextLinearGradientColor(false, true, new int[]{Color.rgb(255, 128, 191), Color.rgb(153, 0, 77)}, new float[]{0.0f, 1.0f}, 0, Shader.TileMode.CLAMP);
                                break;
                            case 16:
                                // Cases 16 to 21 switch the flags to true and false and pass 45
                                // instead of 0. Here the colors mirror around the 0.5 stop, so the
                                // same color sits at both ends and a different one at the center.
                                activity.setTextLinearGradientColor(true, false, new int[]{Color.rgb(0, 128,0), Color.rgb(255, 255,0), Color.rgb(0, 128 , 0)}, new float[]{0.0f, 0.5f, 1.0f}, 45, Shader.TileMode.CLAMP);
                                break;
                            case 17:
                                // Five stops are passed, and the first two and last two colors are
                                // equal. The spans from 0.0 to 0.3 and from 0.7 to 1.0 therefore
                                // hold one color, and the brighter red appears only around 0.5.
                                activity.setTextLinearGradientColor(true, false, new int[]{Color.rgb(30, 0,0), Color.rgb(30, 0,0), Color.rgb(255, 0,0),
                                        Color.rgb(30, 0,0), Color.rgb(30, 0,0)}, new float[]{0.0f, 0.3f, 0.5f, 0.7f, 1.0f}, 45, Shader.TileMode.CLAMP);
                                break;
                            case 18:
                                // Uses the same five-stop layout as case 17, with the green
                                // channel in place of red.
                                activity.setTextLinearGradientColor(true, false, new int[]{Color.rgb(0, 30,0), Color.rgb(0, 30,0), Color.rgb(0, 255 , 0),
                                        Color.rgb(0, 30,0), Color.rgb(0, 30,0)}, new float[]{0.0f, 0.3f, 0.5f, 0.7f, 1.0f}, 45, Shader.TileMode.CLAMP);
                                break;
                            case 19:
                                // A plain two-stop blend from the first color to the second, using
                                // the true, false, 45 arguments.
                                activity.setTextLinearGradientColor(true, false, new int[]{Color.rgb(255, 0,0), Color.rgb(0, 255, 255)}, new float[]{0.0f, 1.0f}, 45, Shader.TileMode.CLAMP);
                                break;
                            case 20:
                                activity.setTextLinearGradientColor(true, false, new int[]{Color.rgb(0, 51,51), Color.rgb(5, 193,255), Color.rgb(0, 51 , 51)}, new float[]{0.0f, 0.5f, 1.0f}, 45, Shader.TileMode.CLAMP);
                                break;
                            case 21:
                                activity.setTextLinearGradientColor(true, false, new int[]{Color.rgb(13, 255,1), Color.rgb(255, 255, 0), Color.rgb(255, 0, 0)}, new float[]{0.0f, 0.5f,1.0f}, 45, Shader.TileMode.CLAMP);
                                break;
                            case 22:
                                // Cases 22 to 24 go back to the false, true, 0 arguments of cases
                                // 7 to 15, each with two fully saturated end colors.
                                activity.setTextLinearGradientColor(false, true, new int[]{Color.rgb(255, 0, 255), Color.rgb(0, 255, 255)}, new float[]{0.0f, 1.0f}, 0, Shader.TileMode.CLAMP);
                                break;
                            case 23:
                                activity.setTextLinearGradientColor(false, true, new int[]{Color.rgb(255, 255, 0), Color.rgb(0, 255, 255)}, new float[]{0.0f, 1.0f}, 0, Shader.TileMode.CLAMP);
                                break;
                            case 24:
                                activity.setTextLinearGradientColor(false, true, new int[]{Color.rgb(0, 255, 0), Color.rgb(255, 0, 0)}, new float[]{0.0f, 1.0f}, 0, Shader.TileMode.CLAMP);
                                break;

                        }
                    }
                });

            }
        }
    }
}
