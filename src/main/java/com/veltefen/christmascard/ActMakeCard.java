/*
 * Runs the card editor: a frame image fetched through Utility.downloadImageFile sets the size of a
 * CardLayout, which holds one CardText and any number of sticker ImageViews, each moved by its own
 * DragListener through view translation. The tool fragments call the public methods here, which
 * write CardText's fields and then call refresh(), so the text re-measures, rebuilds its shader,
 * lays out again and redraws. Sticker sets are read from asset sub-folders before the sticker
 * pager is built, and stickerSets and stickerPaths share indices, so one page number picks both a
 * tab title and its paths. Saving redraws the laid-out card into a bitmap at the frame's pixel
 * size, and sharing saves first, then sends that file through a FileProvider URI.
 */
package com.veltefen.christmascard;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.veltefen.adapters.ImageGridViewAdapter;
import com.veltefen.christmascard.util.Utility;
import com.veltefen.util.Constants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.TreeSet;

/**
 * Makes a card: the frame picked in ActSelectCard, one text and the stickers the user adds. The
 * text tools (TextFragment, ColorFragment, FontFragment) and the sticker pages (StickerFragment)
 * call back into this activity. Save writes the card as a JPEG, Share sends that JPEG.
 */
public class ActMakeCard extends AppCompatActivity {

    /**
     * Tab titles of the text-tool pager, in this order, with one TextFragment page made per title.
     */
    private static final String[] TEXT_TOOLS = new String[]{
            "Opacity", "Font", "Color", "Shadow", "Stroke", "Spacing"
    };

    private CardLayout cardView;
    private ImageView imgFrame;
    private CardText cardText;
    private View panelText, panelSticker, panelFont;
    /**
     * Set once the font pager has its adapter, so showMoreFont builds it only on the first call.
     */
    private boolean fontPagerReady = false;

    /** The sticker sets (sub-folders of assets/<Folder>/) and the image paths of each. */
    private final ArrayList<String> stickerSets = new ArrayList<>();
    /**
     * Runs parallel to stickerSets: index i holds the asset URLs of set i, and readStickerSets
     * adds to both lists together so their lengths stay equal.
     */
    private final ArrayList<ArrayList<String>> stickerPaths = new ArrayList<>();

    /** The JPEG written by the first Save (or Share); later saves overwrite it. */
    private File savedFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_make_card);

        // "Folder" names the asset folder whose sub-folders become sticker sets; "selectedFrame"
        // is handed to the frame loader below.
        String folder = getIntent().getStringExtra("Folder");
        String selectedFrame = getIntent().getStringExtra("selectedFrame");

        cardView = (CardLayout) findViewById(R.id.cardView);
        imgFrame = (ImageView) findViewById(R.id.imgFrame);
        panelText = findViewById(R.id.panelText);
        panelSticker = findViewById(R.id.panelSticker);
        panelFont = findViewById(R.id.panelFont);

        cardText = new CardText(this);
        // Wrap-content and centred, so CardText's own onMeasure sets its size from the text plus
        // its padding.
        cardView.addView(cardText, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
        // DragListener consumes every touch and calls performClick on a tap, and that call is what
        // fires the click listener set next.
        cardText.setOnTouchListener(new DragListener());
        cardText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEditTextDialog();
            }
        });

        // The frame is an asset URL or the cache name of a downloaded frame.
        Utility.downloadImageFile(this, selectedFrame, new DownloadFileFromURL.IBitmapCompleted() {
            @Override
            public void onCompleted(Bitmap bitmap) {
                imgFrame.setImageBitmap(bitmap);
                // The frame's pixel size fixes the card's aspect ratio; the requestLayout inside
                // setFrameSize makes CardLayout.onMeasure apply it.
                cardView.setFrameSize(bitmap.getWidth(), bitmap.getHeight());
            }
        });

        // Must run before the sticker pager is built, since that pager gets one page per set read
        // here.
        readStickerSets(folder);

        FragmentPagerItems textPages = new FragmentPagerItems(this);
        for (String title : TEXT_TOOLS) {
            textPages.add(FragmentPagerItem.of(title, TextFragment.class));
        }
        setPager(R.id.pagerText, R.id.tabText, textPages);

        FragmentPagerItems stickerPages = new FragmentPagerItems(this);
        for (String title : stickerSets) {
            stickerPages.add(FragmentPagerItem.of(title, StickerFragment.class));
        }
        setPager(R.id.pagerSticker, R.id.tabSticker, stickerPages);

        findViewById(R.id.btnText).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPanel(panelText);
            }
        });
        findViewById(R.id.btnSticker).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPanel(panelSticker);
            }
        });
        findViewById(R.id.btnSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // saveCard shows its own toast on failure and returns null, so only success is
                // announced here.
                if (saveCard() != null) {
                    Toast.makeText(ActMakeCard.this, "Card saved", Toast.LENGTH_SHORT).show();
                }
            }
        });
        findViewById(R.id.btnShare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareCard();
            }
        });
    }

    /**
     * Binds the pages to the ViewPager through an adapter on the support fragment manager, then
     * links the tab strip so tabs and pages follow each other.
     */
    private void setPager(int pagerId, int tabId, FragmentPagerItems pages) {
        ViewPager viewPager = (ViewPager) findViewById(pagerId);
        viewPager.setAdapter(new FragmentPagerItemAdapter(getSupportFragmentManager(), pages));
        ((SmartTabLayout) findViewById(tabId)).setViewPager(viewPager);
    }

    /**
     * Shows only the panel passed in and hides the other two; any other view hides all three.
     */
    private void showPanel(View panel) {
        panelText.setVisibility(panel == panelText ? View.VISIBLE : View.GONE);
        panelSticker.setVisibility(panel == panelSticker ? View.VISIBLE : View.GONE);
        panelFont.setVisibility(panel == panelFont ? View.VISIBLE : View.GONE);
    }

    /** Each sub-folder of assets/<folder>/ is one sticker set, in name order. */
    private void readStickerSets(String folder) {
        try {
            // A device lists the sub-folders ("Set1"); Robolectric lists the files under them
            // ("Set1/a.png"): the first part of each name is the set.
            TreeSet<String> sets = new TreeSet<>();
            // The TreeSet drops repeats ("Set1/a.png" and "Set1/b.png" both give "Set1") and keeps
            // names sorted, so set order matches tab order.
            for (String name : getAssets().list(folder)) {
                sets.add(name.split("/")[0]);
            }
            for (String set : sets) {
                String[] files = getAssets().list(folder + "/" + set);
                // Sorting keeps item indices stable, so grid item i maps to paths.get(i).
                Arrays.sort(files);
                ArrayList<String> paths = new ArrayList<>();
                for (String file : files) {
                    paths.add("file:///android_asset/" + folder + "/" + set + "/" + file);
                }
                stickerSets.add(set);
                stickerPaths.add(paths);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public ArrayList<String> getGridViewChildRes(int page) {
        // page is the sticker tab's index, which lines up with stickerPaths because both come from
        // the same loop over stickerSets.
        return stickerPaths.get(page);
    }

    public ImageGridViewAdapter.IGridViewHandler getGridViewHandler() {
        return new ImageGridViewAdapter.IGridViewHandler() {
            // StickerFragment passes the page first, then the item.
            @Override
            public void clickItem(int page, int item) {
                addSticker(stickerPaths.get(page).get(item));
            }
        };
    }

    private void addSticker(String path) {
        // A sticker is a quarter of the card wide, put at the card's top-left corner.
        int size = cardView.getWidth() / 4;
        ImageView sticker = new ImageView(this);
        sticker.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // With no gravity the FrameLayout places it at the top-left; dragging changes only its
        // translation, so its layout position stays there.
        cardView.addView(sticker, new FrameLayout.LayoutParams(size, size));
        sticker.setOnTouchListener(new DragListener());
        // fitCenter keeps the image's proportions inside the square box.
        Glide.with(this).load(path).apply(new RequestOptions().fitCenter()).into(sticker);
    }

    // ---- text tools ----

    public int getCurrentStickerAlpha() {
        // Returns the text layer's opacity, 0 to 255, which onDraw passes to saveLayerAlpha.
        return cardText.alpha;
    }

    public void onChangeTextOpacity(int alpha) {
        cardText.alpha = alpha;
        // Only invalidate is needed: opacity changes neither the size nor the shader.
        cardText.invalidate();
    }

    public void changeFont(Typeface typeface) {
        cardText.fill.setTypeface(typeface);
        // Both paints get the typeface so the outline follows the fill glyphs; refresh re-measures
        // because glyph widths change.
        cardText.stroke.setTypeface(typeface);
        cardText.refresh();
    }

    /** Opens the two FontFragment pages (bundled fonts, system fonts) in place of the text tools. */
    public void showMoreFont() {
        // Later calls skip building and only switch the visible panel.
        if (!fontPagerReady) {
            FragmentPagerItems pages = new FragmentPagerItems(this);
            pages.add(FragmentPagerItem.of("Fonts", FontFragment.class));
            pages.add(FragmentPagerItem.of("System", FontFragment.class));
            setPager(R.id.pagerFont, R.id.tabFont, pages);
            fontPagerReady = true;
        }
        showPanel(panelFont);
    }

    public void setTextSolidColor(int color) {
        // Resetting the kind makes updateShader set a null shader; a shader on the paint would
        // otherwise draw in place of the solid colour.
        cardText.shaderKind = CardText.SHADER_NONE;
        cardText.fill.setColor(color);
        cardText.refresh();
    }

    /**
     * A linear gradient over the text's bounds: from the left edge to the right one when
     * horizontal, from the top to the bottom when vertical (both: from corner to corner), then
     * turned by angle degrees about the text's centre.
     */
    public void setTextLinearGradientColor(boolean horizontal, boolean vertical, int[] colors, float[] positions, int angle, Shader.TileMode tileMode) {
        // refresh must follow so that measureText, through updateShader, builds the gradient at
        // the current text bounds.
        cardText.shaderKind = CardText.SHADER_LINEAR;
        cardText.horizontal = horizontal;
        cardText.vertical = vertical;
        cardText.angle = angle;
        cardText.colors = colors;
        cardText.positions = positions;
        cardText.tileMode = tileMode;
        cardText.refresh();
    }

    /** A radial gradient from the text's centre out to its corners. */
    public void setTextRadialGradientColor(int[] colors, float[] positions, Shader.TileMode tileMode) {
        cardText.shaderKind = CardText.SHADER_RADIAL;
        cardText.colors = colors;
        cardText.positions = positions;
        cardText.tileMode = tileMode;
        cardText.refresh();
    }

    public void setTextShadowRadius(float radius) {
        // The radius enters pad, which sets the view's size, so this needs refresh and not just a
        // redraw.
        cardText.shadowRadius = radius;
        cardText.refresh();
    }

    public void setTextShadowColor(int color) {
        cardText.shadowColor = color;
        cardText.refresh();
    }

    public void setTextStrokeWidth(float width) {
        // Width 0 turns the stroke pass off in onDraw; the width also enters pad so the view grows
        // to fit the outline.
        cardText.stroke.setStrokeWidth(width);
        cardText.refresh();
    }

    public void setTextStrokeColor(int color) {
        cardText.stroke.setColor(color);
        cardText.refresh();
    }

    public void setTextLineSpacing(int spacing) {
        // Added to the font spacing between baselines; a negative value pulls lines closer
        // together.
        cardText.lineSpacing = spacing;
        cardText.refresh();
    }

    private void showEditTextDialog() {
        final EditText editText = new EditText(this);
        // Starts from the current text so the dialog edits it; newlines typed stay separate lines.
        editText.setText(cardText.text);
        new AlertDialog.Builder(this)
                .setTitle("Your text")
                .setView(editText)
                .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String text = editText.getText().toString();
                        // An empty entry keeps the text the card has.
                        if (text.trim().length() > 0) {
                            cardText.text = text;
                            cardText.refresh();
                        }
                    }
                })
                .setNegativeButton("cancel", null)
                .show();
    }

    // ---- save and share ----

    /**
     * Draws the card as shown (frame, text, stickers) at the frame's own size and writes it as a
     * JPEG into the app's Pictures/ChristmasCard folder. Returns the file, or null when it failed.
     */
    private File saveCard() {
        // The bitmap set on imgFrame in onCreate gives the saved image's pixel size.
        Bitmap frame = ((android.graphics.drawable.BitmapDrawable) imgFrame.getDrawable()).getBitmap();
        Bitmap card = Bitmap.createBitmap(frame.getWidth(), frame.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(card);
        canvas.drawColor(Color.WHITE);
        // Scales view pixels up to frame pixels: a 1200 by 1600 frame shown at 600 by 800 gives
        // scale 2, and drawing the view draws its children too, with their translations.
        canvas.scale(frame.getWidth() / (float) cardView.getWidth(), frame.getHeight() / (float) cardView.getHeight());
        cardView.draw(canvas);

        // Only the first save picks a file name, so Save and Share in one activity reuse it and
        // overwrite it.
        if (savedFile == null) {
            File dir = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), Constants.GALLERY_FOLDER);
            dir.mkdirs();
            savedFile = new File(dir, "Card_" + System.currentTimeMillis() + ".jpg");
        }
        try {
            FileOutputStream out = new FileOutputStream(savedFile);
            // JPEG keeps no alpha, so the white drawn first fills any transparent parts; 95 is the
            // quality out of 100.
            card.compress(Bitmap.CompressFormat.JPEG, 95, out);
            out.close();
            return savedFile;
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "Could not save the card", Toast.LENGTH_SHORT).show();
            return null;
        }
    }

    private void shareCard() {
        File file = saveCard();
        if (file == null) {
            return;
        }
        // getUriForFile needs a FileProvider declared with the package name as its authority and a
        // path that covers this Pictures folder.
        Uri uri = FileProvider.getUriForFile(this, getPackageName(), file);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/jpeg");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Lets the chosen app read the content URI it receives.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(intent, "Share card"));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens ActHome as a new activity and finishes this one, so the card is left behind
        // instead of returning to the screen before.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent myIntent = new Intent(ActMakeCard.this, ActHome.class);
            startActivity(myIntent);
            this.finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    // ---- views ----

    /** Moves the view it is set on with the finger; a touch that does not move is a click. */
    private static class DragListener implements View.OnTouchListener {
        /**
         * Raw screen coordinates are used because the view moves under the finger; view
         * coordinates would shift with each translation.
         */
        private float downX, downY, startX, startY;
        private boolean moved;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getRawX();
                    downY = event.getRawY();
                    startX = v.getTranslationX();
                    startY = v.getTranslationY();
                    moved = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    float dx = event.getRawX() - downX;
                    float dy = event.getRawY() - downY;
                    // Motion within the touch slop leaves a tap as a click; once past it, moved
                    // stays true so even small later motions move the view.
                    int slop = ViewConfiguration.get(v.getContext()).getScaledTouchSlop();
                    if (moved || Math.abs(dx) > slop || Math.abs(dy) > slop) {
                        moved = true;
                        v.setTranslationX(startX + dx);
                        v.setTranslationY(startY + dy);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (!moved) {
                        v.performClick();
                    }
                    break;
            }
            // True for every event keeps the rest of the gesture coming here, which is why a tap
            // must call performClick by hand.
            return true;
        }
    }

    /** The card: as large as fits in its parent, with the frame's proportions. */
    public static class CardLayout extends FrameLayout {
        /**
         * Zero until setFrameSize runs; until then onMeasure measures like a plain FrameLayout.
         */
        private int frameWidth, frameHeight;

        public CardLayout(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        void setFrameSize(int width, int height) {
            frameWidth = width;
            frameHeight = height;
            requestLayout();
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            if (frameWidth > 0) {
                int maxW = MeasureSpec.getSize(widthMeasureSpec);
                int maxH = MeasureSpec.getSize(heightMeasureSpec);
                // Example: room of 1080 by 1500 and a 1200 by 1600 frame give scales 0.9 and
                // 0.9375; the smaller, 0.9, gives 1080 by 1440.
                float scale = Math.min(maxW / (float) frameWidth, maxH / (float) frameHeight);
                widthMeasureSpec = MeasureSpec.makeMeasureSpec((int) (frameWidth * scale), MeasureSpec.EXACTLY);
                heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (frameHeight * scale), MeasureSpec.EXACTLY);
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * The card's text, drawn line by line, centred: first the outline (stroke pass), then the fill
     * (solid colour or gradient), the shadow under whichever pass comes first, all at the text's
     * opacity.
     */
    static class CardText extends View {
        /**
         * Values of shaderKind, set by the activity's colour setters and read in updateShader.
         */
        static final int SHADER_NONE = 0, SHADER_LINEAR = 1, SHADER_RADIAL = 2;

        String text = "Merry\nChristmas";
        int alpha = 255;
        int lineSpacing = 0;
        float shadowRadius = 0f;
        int shadowColor = Color.DKGRAY;
        final TextPaint fill = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        final TextPaint stroke = new TextPaint(Paint.ANTI_ALIAS_FLAG);

        int shaderKind = SHADER_NONE;
        boolean horizontal, vertical;
        int angle;
        int[] colors;
        float[] positions;
        /**
         * colors, positions and tileMode are read only for the linear and radial kinds;
         * horizontal, vertical and angle only for linear.
         */
        Shader.TileMode tileMode;

        /**
         * Cached by measureText; pad is the margin kept on all four sides for the outline and the
         * shadow.
         */
        private float textWidth, textHeight, pad;

        CardText(Context context) {
            super(context);
            // 30 sp converted to pixels for this screen's density, the same for both paints.
            float size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 30, getResources().getDisplayMetrics());
            fill.setTextSize(size);
            fill.setColor(Color.RED);
            stroke.setTextSize(size);
            stroke.setStyle(Paint.Style.STROKE);
            stroke.setStrokeJoin(Paint.Join.ROUND);
            stroke.setStrokeWidth(0f);
            stroke.setColor(Color.BLACK);
        }

        void refresh() {
            // measureText runs first so the layout pass and the shader both see the new bounds.
            measureText();
            requestLayout();
            invalidate();
        }

        private String[] lines() {
            return text.split("\n");
        }

        private float lineHeight() {
            return fill.getFontSpacing() + lineSpacing;
        }

        private void measureText() {
            String[] lines = lines();
            textWidth = 0;
            for (String line : lines) {
                textWidth = Math.max(textWidth, fill.measureText(line));
            }
            Paint.FontMetrics fm = fill.getFontMetrics();
            // Example: two lines, font spacing 40, lineSpacing 0, ascent -30, descent 8 give 40 +
            // 38 = 78.
            textHeight = (lines.length - 1) * lineHeight() + fm.descent - fm.ascent;
            float offset = shadowRadius > 0 ? shadowRadius / 3 : 0;
            // Half the stroke lies outside the glyph edge, and the shadow reaches its blur radius
            // plus its offset; example: stroke 4, shadow 6 give 2 + 6 + 2 = 10, plus 2 is 12.
            pad = (float) Math.ceil(stroke.getStrokeWidth() / 2 + shadowRadius + offset) + 2;
            updateShader();
        }

        private void updateShader() {
            float left = pad, top = pad, right = pad + textWidth, bottom = pad + textHeight;
            Shader shader = null;
            if (shaderKind == SHADER_LINEAR) {
                // The end point moves right only when horizontal and down only when vertical, so
                // both give a corner-to-corner gradient.
                shader = new LinearGradient(left, top, horizontal ? right : left, vertical ? bottom : top,
                        colors, positions, tileMode);
                Matrix matrix = new Matrix();
                // Turns the gradient about the centre of the text box, not the view's origin.
                matrix.setRotate(angle, (left + right) / 2, (top + bottom) / 2);
                shader.setLocalMatrix(matrix);
            } else if (shaderKind == SHADER_RADIAL) {
                // Half the diagonal reaches the box's corners; the minimum of 1 keeps the radius
                // above zero, as RadialGradient requires.
                float radius = (float) Math.hypot(textWidth, textHeight) / 2;
                shader = new RadialGradient((left + right) / 2, (top + bottom) / 2, Math.max(radius, 1f),
                        colors, positions, tileMode);
            }
            fill.setShader(shader);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Measures here as well so the first layout gets the right size before any setter has
            // called refresh.
            measureText();
            // Rounded up so fractional text sizes are not cut off at the edge.
            setMeasuredDimension((int) Math.ceil(textWidth + 2 * pad), (int) Math.ceil(textHeight + 2 * pad));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // The shadow goes on the stroke pass when there is one, since it is drawn first and
            // lies under the fill; a shadow on both passes would draw it twice.
            boolean withStroke = stroke.getStrokeWidth() > 0;
            float offset = shadowRadius / 3;
            fill.clearShadowLayer();
            stroke.clearShadowLayer();
            if (shadowRadius > 0) {
                (withStroke ? stroke : fill).setShadowLayer(shadowRadius, offset, offset, shadowColor);
            }

            // Drawing into one layer and compositing it once at alpha keeps the stroke from
            // showing through a partly transparent fill.
            canvas.saveLayerAlpha(0, 0, getWidth(), getHeight(), alpha);
            String[] lines = lines();
            // The first baseline sits pad below the top plus the ascent, which is negative, hence
            // the minus.
            float baseline = pad - fill.getFontMetrics().ascent;
            for (String line : lines) {
                // Centres each line within the widest line.
                float x = pad + (textWidth - fill.measureText(line)) / 2;
                if (withStroke) {
                    canvas.drawText(line, x, baseline, stroke);
                }
                canvas.drawText(line, x, baseline, fill);
                baseline += lineHeight();
            }
            canvas.restore();
        }
    }
}
