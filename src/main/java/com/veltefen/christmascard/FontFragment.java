/*
 * Lists fonts the user can apply to the card text, one large TextView per font, each drawn in its
 * own typeface. Tab position 0 reads font files bundled under the assets Fonts folder and labels
 * each with the full name parsed from its TTF data. Position 1 uses the entries from
 * FontListParser.getSystemFonts, each with a stored name and a file path. A tap rebuilds the
 * Typeface from the same asset path or file path and passes it to ActMakeCard.changeFont.
 */
package com.veltefen.christmascard;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veltefen.christmascard.util.FileUtil;
import com.veltefen.fonts.FontFileReader;
import com.veltefen.fonts.FontListParser;
import com.veltefen.fonts.TTFFile;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class FontFragment extends Fragment{
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.select_font_dialog_item, container, false);
        return view;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        int position = FragmentPagerItem.getPosition(getArguments());
        final ActMakeCard activity = (ActMakeCard)getContext();
        if(position == 0){
            // Each entry is passed as an asset path to both createFromAsset and open, so these
            // entries are paths relative to the assets root.
            ArrayList<String> listFonts = FileUtil.getFilesFromAssetFolder(getActivity(), "Fonts");
            for(final String font : listFonts){
                TextView textView = new TextView(getContext());
                Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), font);

                try {
                    // The stream is opened only to parse the font name through FontFileReader. If
                    // reading fails, the label falls back to the plain text Font, while the
                    // typeface is still applied.
                    InputStream inputStream = getContext().getAssets().open(font);
                    TTFFile ttfFile = FontFileReader.readTTF(inputStream);
                    inputStream.close();
                    String fontName = ttfFile.getFullName();
                    textView.setText(fontName);
                } catch (IOException e) {
                    e.printStackTrace();
                    textView.setText("Font");
                }


                textView.setTypeface(typeface);
                textView.setTextSize(30f);
                // Rows are appended, in list order, to the first child of the inflated root. So
                // select_font_dialog_item needs a ViewGroup root whose child 0 is also a
                // ViewGroup.
                textView.setTextColor(ContextCompat.getColor(activity, R.color.button_text_color));
                ((ViewGroup) ((ViewGroup) view).getChildAt(0)).addView(textView);


                final String selectFont = font;
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.changeFont(Typeface.createFromAsset(activity.getAssets(), selectFont));
                    }
                });
            }
        } else if(position == 1){
            // One try block wraps the whole loop, so an exception on any system font stops the
            // listing and keeps only the rows added before it.
            try {
                List<FontListParser.SystemFont> listFonts =  FontListParser.getSystemFonts();
                for(final FontListParser.SystemFont font : listFonts){
                    TextView textView = new TextView(getContext());
                    Typeface typeface = Typeface.createFromFile(font.path);
                    textView.setText(font.name);
                    textView.setTypeface(typeface);
                    textView.setTextSize(30f);
                    textView.setTextColor(ContextCompat.getColor(activity, R.color.button_text_color));
                    ((ViewGroup) ((ViewGroup) view).getChildAt(0)).addView(textView);

                    // The file path is captured so that a tap loads the typeface again from that
                    // path for the card.
                    final String selectFont = font.path;
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            activity.changeFont(Typeface.createFromFile(selectFont));
                        }
                    });
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
