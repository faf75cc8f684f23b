/*
 * Shows one picture at a time from a category held in PicCollectionHelper.lstCategory, with swipes
 * or buttons that wrap around the ends. It also lets the user favorite pictures, saving them as a
 * URL list through FileReader, and share them by downloading with Glide on a background task and
 * sending a FileProvider URI. Each shown picture writes its index back into the shared category,
 * so the category keeps its position. The favorites list must be loaded before displayCurrentPic,
 * because the favorite button's state comes from it. A banner ad loads at start. An interstitial
 * appears behind a loading popup on a 1-in-10 chance at start and again after enough navigations.
 */
package com.veltefen.christmascard;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.veltefen.entity.ImageInfo;
import com.veltefen.utility.FileReader;
import com.veltefen.utility.Helper;
import com.veltefen.utility.MyConstants;
import com.veltefen.utility.PicCollectionHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class ActPictureDetail extends Activity {
    /**
     * Intent extra keys for the starting category and picture. onBackPressed also uses
     * EXTRA_CATEGORY to return the category in the result.
     */
    public static final String EXTRA_CATEGORY = "SELECTED_CATEGORY";
    public static final String EXTRA_PIC_INDEX = "SELECTED_PIC_INDEX";

    private Context mContext;
    private Dialog dialogLoading;

    private Timer timer;
    private ImageView mImageView;
    private TextView txtCurrentIndex;
    private Button btnNext, btnBack, btnShare, btnShareFb, btnWhatsApp, btnFavor;

    private int totalImageCount;
    private String mImageUrl;
    /**
     * Zero-based index into the current category, kept within 0 to totalImageCount - 1 while the
     * category has pictures.
     */
    private int curImageIndex;
    /**
     * Stays true until the spinner's first onItemSelected call, so that call keeps the category
     * from the intent instead of switching.
     */
    private Boolean isFirstLoadScreen = true;
    OnSwipeTouchListener onSwipeTouchListener;
    /**
     * Counts ticks of the loading-popup timer and goes back to 0 once the popup closes.
     */
    private int countTimerTick = 0;
    /**
     * Counts calls to nextPic and previousPic since the last loading popup, including calls that
     * do not move.
     */
    private int count_imagereach;

    private Spinner spinCategory;
    private TextView txtCategory;
    private int selectedCategoryIndex;
    /**
     * Cached copy of the saved favorites, reloaded through Helper after every change so it matches
     * what was stored.
     */
    private ArrayList<ImageInfo> lstFavoritePics;

    private Boolean isFacebookVisible = false;
    private Boolean isWhatsAppVisible = false;
    private Boolean isTwitterVisible = false;

    private InterstitialAd interstitial;
    /**
     * Runs on the UI thread. With the timer firing at 0 ms and then every 1000 ms, tick 2 comes
     * about 1 s after the popup opens and tick 4 about 3 s after. If the ad has not loaded by tick
     * 2, no ad is shown and the popup simply closes at tick 4.
     */
    private Runnable Timer_Tick = new Runnable() {
        public void run() {
            countTimerTick++;

            if (countTimerTick == 2 && interstitial.isLoaded()) {
                interstitial.show();
            }

            if (countTimerTick == 4) {
                timer.cancel();
                timer = null;
                countTimerTick = 0;
                dialogLoading.dismiss();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture_detail);

        mContext = this;
        mImageView = (ImageView) findViewById(R.id.image);
        mImageView.setScaleType(ImageView.ScaleType.CENTER);
        selectedCategoryIndex = getIntent().getIntExtra(EXTRA_CATEGORY, 0);
        curImageIndex = getIntent().getIntExtra(EXTRA_PIC_INDEX, 0);

        initControls();
        // Must run before displayCurrentPic, whose isExist check reads lstFavoritePics to set the
        // favorite button.
        getListFavoriteMsg();

        totalImageCount = PicCollectionHelper.lstCategory.get(selectedCategoryIndex).getSize();
        displayCurrentPic();

        AdView adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);


        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

        // Requests a new ad each time one is closed, so a later popup can show one.
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                loadIntertitialAds();
            }
        });

        loadIntertitialAds();
        // The load started just above is asynchronous, so the show only happens if it finishes
        // before tick 2.
        showIntertitialAds();

        // Swiping right goes back and swiping left goes forward. dispatchTouchEvent feeds every
        // touch to this listener's gesture detector.
        onSwipeTouchListener = new OnSwipeTouchListener (mContext) {

            @Override
            public void onSwipeRight() {
                previousPic();
            }

            @Override
            public void onSwipeLeft() {
                nextPic();
            }
        };
    }

    /**
     * Each call creates a new dialog and a new timer and overwrites both fields. Timer_Tick and
     * onDestroy cancel and dismiss through these fields.
     */
    private void showInterstialByLoading() {
        dialogLoading = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialogLoading.setContentView(R.layout.loading);
        dialogLoading.show();

        //tick every second: show the interstitial at tick 2, close the loading dialog at tick 4
        timer = new Timer();
        TimerTask task = new TimerTask() {
            public void run() {
                TimerMethod();
            }
        };
        // No initial delay, then one tick every 1000 ms on the timer's own background thread.
        timer.schedule(task, 0, 1000);
    }

    private void TimerMethod() {
        //This method is called directly by the timer
        runOnUiThread(Timer_Tick);
    }

    private void loadIntertitialAds() {
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitial.loadAd(adRequest);
    }

    private void showIntertitialAds() {
        Random rd = new Random();
        // nextInt(10) returns 0 to 9, so the popup opens on about 1 start in 10.
        int ranVal = rd.nextInt(10);
        /*
        - display loading popup with a 1 in 10 chance
         */
        if (ranVal == 0) {
            showInterstialByLoading();
        }
    }

    private void showIntertitialAdsByImageReachCount() {
        // Once the navigation count reaches the limit, the popup opens and the count starts over
        // from 0.
        if (count_imagereach >= MyConstants.MAX_IMAGE_REACH_COUNT) {
            showInterstialByLoading();
            count_imagereach = 0;
        }
    }
    private void initControls() {
        // Collects the controls passed to Helper.resizeControls. Buttons inside hidden share
        // containers are never added.
        List<View> lstView = new ArrayList<>();

        //init Spinner category
        spinCategory = (Spinner)findViewById(R.id.spinnerCategory);
        lstView.add(spinCategory);
        Helper.initSpinnerCategory(spinCategory, this);

        spinCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Hides the spinner's selected-item text, since txtCategory shows the name. Any
                // exception, such as a missing child, is ignored.
                try {
                    ((TextView) parent.getChildAt(0)).setVisibility(View.GONE);
                } catch (Exception e) {
                }

                if (!isFirstLoadScreen) {
                    selectedCategoryIndex = position;
                    changePicCategory();
                }

                // On the first call this moves the spinner to the category from the intent. Later
                // it re-applies the position just chosen.
                spinCategory.setSelection(selectedCategoryIndex);
                isFirstLoadScreen = false;
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        txtCategory = (TextView) findViewById(R.id.txtCategory);
        txtCategory.setText(Helper.getCategoryName(selectedCategoryIndex));

        btnFavor = (Button) findViewById(R.id.btnFavor);
        lstView.add(btnFavor);
        btnFavor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageInfo image = PicCollectionHelper.lstCategory.get(selectedCategoryIndex).getArrImage().get(curImageIndex);
                // The tag tracks the state: "UN_FAVORITE" means the picture is not saved, so a
                // click adds it and switches to the remove look.
                if ("UN_FAVORITE".equals(btnFavor.getTag())) {
                    AddBookMark(image);
                    btnFavor.setBackgroundResource(R.drawable.btn_remove_favorite);
                    btnFavor.setTag("FAVORITE");
                } else {
                    RemoveBookmark(image);
                    // In the favorites category the tag is left alone, because RemoveBookmark
                    // reloads the category and displayCurrentPic sets the tag for whichever
                    // picture is then shown.
                    if (selectedCategoryIndex != MyConstants.CAT_IDX_FAVORITE) {
                        btnFavor.setBackgroundResource(R.drawable.btn_add_favorite);
                        btnFavor.setTag("UN_FAVORITE");
                    }
                }
            }
        });

        txtCurrentIndex = (TextView) findViewById(R.id.txtCurrentIndex);
        lstView.add(txtCurrentIndex);

        mImageView.setOnTouchListener(onSwipeTouchListener);

        btnShare = (Button) findViewById(R.id.btnShare);
        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null package opens the system chooser. The URL is whatever picture is shown at
                // click time.
                new ActPictureDetail.ShareTask(mContext, null)
                        .execute(mImageUrl);
            }
        });
        lstView.add(btnShare);

        // Share buttons for specific apps are wired only when that package is installed. Otherwise
        // their whole container is hidden.
        if (isAppInstall("com.facebook.katana")) {
            btnShareFb = (Button)findViewById(R.id.btnShareFb);
            lstView.add(btnShareFb);
            isFacebookVisible = true;
            btnShareFb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new ActPictureDetail.ShareTask(mContext, "com.facebook.katana")
                            .execute(mImageUrl);
                }
            });
        } else {
            LinearLayout containerFacebook = (LinearLayout) findViewById(R.id.containerFacebook);
            containerFacebook.setVisibility(View.GONE);
        }

        if (isAppInstall("com.whatsapp")) {
            btnWhatsApp = (Button) findViewById(R.id.btnWhatsApp);
            lstView.add(btnWhatsApp);
            isWhatsAppVisible = true;
            btnWhatsApp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new ActPictureDetail.ShareTask(mContext, "com.whatsapp")
                            .execute(mImageUrl);
                }
            });
        } else {
            LinearLayout containerWhatsApp = (LinearLayout) findViewById(R.id.containerWhatsApp);
            containerWhatsApp.setVisibility(View.GONE);
        }

        btnNext = (Button) findViewById(R.id.btnNext);
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nextPic();
            }
        });
        lstView.add(btnNext);

        btnBack = (Button) findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                previousPic();
            }
        });
        lstView.add(btnBack);

        Helper.resizeControls(lstView, this);
    }

    private void changePicCategory() {
        // Restores the position remembered for the new category, not the index from the old one.
        txtCategory.setText(Helper.getCategoryName(selectedCategoryIndex));
        curImageIndex = PicCollectionHelper.lstCategory.get(selectedCategoryIndex).getCurSelectedIndex();
        totalImageCount = PicCollectionHelper.lstCategory.get(selectedCategoryIndex).getSize();

        if (selectedCategoryIndex == MyConstants.CAT_IDX_FAVORITE) {
            getListFavoriteMsg();

            // Replaces the shared favorites category's list and size, so
            // PicCollectionHelper.getImage and later visits read the current favorites.
            PicCollectionHelper.lstCategory.get(selectedCategoryIndex).setArrImage(lstFavoritePics);
            PicCollectionHelper.lstCategory.get(selectedCategoryIndex).setSize(lstFavoritePics.size());
            totalImageCount = lstFavoritePics.size();

            if (lstFavoritePics.size() <= 0) {
                Toast toast = Toast.makeText(this, getString(R.string.no_favorite), Toast.LENGTH_LONG);
                toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
                toast.show();
            } else {
                // After removals, the index can reach or pass the new count. For example, with 3
                // favorites, index 3 wraps to 0.
                if (curImageIndex >= totalImageCount) {
                    curImageIndex = 0;
                    PicCollectionHelper.lstCategory.get(selectedCategoryIndex).setCurSelectedIndex(0);
                }
            }
        }

        // With no pictures, navigation and favoriting are disabled and the label shows the raw
        // index over 0, for example "0 / 0".
        if (totalImageCount > 0) {
            btnNext.setEnabled(true);
            btnBack.setEnabled(true);
            btnFavor.setEnabled(true);

            displayCurrentPic();
        } else {
            btnNext.setEnabled(false);
            btnBack.setEnabled(false);
            btnFavor.setEnabled(false);
            mImageView.setImageDrawable(null);
            txtCurrentIndex.setText(curImageIndex + " / " + totalImageCount);
        }
    }

    private void displayCurrentPic() {
        // Saves the index into the shared category so switching away and back returns to this
        // picture.
        PicCollectionHelper.lstCategory.get(selectedCategoryIndex).setCurSelectedIndex(curImageIndex);
        ImageInfo curImage = PicCollectionHelper.getImage(selectedCategoryIndex, curImageIndex);
        mImageUrl = curImage.getImageUrl();

        // The button state comes from a URL match against the cached favorites.
        if (isExist(curImage) >= 0) {
            btnFavor.setTag("FAVORITE");
            btnFavor.setBackgroundResource(R.drawable.btn_remove_favorite);
        } else {
            btnFavor.setTag("UN_FAVORITE");
            btnFavor.setBackgroundResource(R.drawable.btn_add_favorite);
        }

        ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressBar.setVisibility(View.VISIBLE);

        // Glide loads asynchronously. DiskCacheStrategy.DATA keeps the fetched source data on
        // disk, and fitCenter scales the picture to fit the view.
        Glide.with(this)
                .load(mImageUrl)
                .apply(new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.DATA)
                        .fitCenter())
                .into(mImageView);

        // One-based label: index 0 of 12 pictures shows "1 / 12".
        txtCurrentIndex.setText((curImageIndex + 1) + " / " + totalImageCount);
    }

    private void nextPic() {
        // The count and the possible popup come before the size check, so navigation counts even
        // in a category with 0 or 1 picture.
        count_imagereach++;
        showIntertitialAdsByImageReachCount();

        if (totalImageCount > 1) {
            // Wraps around: with 5 pictures, index 4 goes to 0.
            if (curImageIndex == totalImageCount - 1) {
                curImageIndex = 0;
                displayCurrentPic();
            } else {
                curImageIndex++;
                displayCurrentPic();
            }
        }
    }

    private void previousPic() {
        count_imagereach++;
        showIntertitialAdsByImageReachCount();

        if (totalImageCount > 1) {
            // Wraps around: with 5 pictures, index 0 goes to 4.
            if (curImageIndex == 0) {
                curImageIndex = totalImageCount - 1;
                displayCurrentPic();
            } else {
                curImageIndex--;
                displayCurrentPic();
            }
        }
    }

    private void saveImageGIF() {
    }

    private void getListFavoriteMsg() {
        lstFavoritePics = Helper.getAllFavoriteMessages(this);
    }

    /**
     * Linear search by URL equality. Returns the position in lstFavoritePics, or -1 when the list
     * is null, empty or has no match.
     */
    private int isExist(ImageInfo image) {
        if (lstFavoritePics != null && lstFavoritePics.size() > 0) {
            for (int i = 0; i < lstFavoritePics.size(); i++) {
                if (lstFavoritePics.get(i).getImageUrl().equals(image.getImageUrl()))
                    return i;
            }
        }

        return -1;
    }

    private void saveFavoriteMsg() {
        ArrayList<String> lstString = new ArrayList<>();
        if (lstFavoritePics != null && lstFavoritePics.size() > 0) {
            for (int i = 0; i < lstFavoritePics.size(); i++) {
                lstString.add(lstFavoritePics.get(i).getImageUrl());
            }
        }

        // Saves only the URLs, under "FAVORITE_KEY". An empty list is still saved, which clears
        // the stored favorites.
        FileReader.SaveUserData(lstString, this, "FAVORITE_KEY");
    }

    private void AddBookMark(ImageInfo image) {
        // Skips duplicates by URL. The reload afterwards replaces the list with the freshly read
        // copy.
        if (this.isExist(image) < 0) {
            lstFavoritePics.add(image);
            this.saveFavoriteMsg();

            Toast toast = Toast.makeText(this, R.string.add_bookmark, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
            toast.show();

            getListFavoriteMsg();
        }
    }

    private void RemoveBookmark(ImageInfo image) {
        // Does nothing when the current category is empty. The reload before isExist makes the
        // index match the stored list being removed from.
        if (PicCollectionHelper.lstCategory.get(selectedCategoryIndex).getSize() > 0) {
            getListFavoriteMsg();
            int indexRemove = isExist(image);
            if (indexRemove >= 0) {
                lstFavoritePics.remove(indexRemove);
                this.saveFavoriteMsg();

                getListFavoriteMsg();

                Toast toast = Toast.makeText(this, R.string.remove_bookmark, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
                toast.show();
            }

            // When viewing favorites, the category is rebuilt. If the saved index now equals the
            // new size, the last picture was removed and the index wraps to 0. For example,
            // viewing index 2 of 3 and removing it leaves size 2, so the index becomes 0.
            if (selectedCategoryIndex == MyConstants.CAT_IDX_FAVORITE) {
                getListFavoriteMsg();
                PicCollectionHelper.lstCategory.get(selectedCategoryIndex).setArrImage(lstFavoritePics);
                PicCollectionHelper.lstCategory.get(selectedCategoryIndex).setSize(lstFavoritePics.size());
                if (PicCollectionHelper.lstCategory.get(selectedCategoryIndex).getSize() > 0) {
                    if (PicCollectionHelper.lstCategory.get(selectedCategoryIndex).getCurSelectedIndex() == lstFavoritePics.size()) {
                        PicCollectionHelper.lstCategory.get(selectedCategoryIndex).setCurSelectedIndex(0);
                        curImageIndex = 0;
                    }
                    this.changePicCategory();
                } else {
                    // With no favorites left, the spinner jumps to category 0, and its selection
                    // handler changes the category.
                    selectedCategoryIndex = 0;
                    spinCategory.setSelection(selectedCategoryIndex);
                }
            }
        }
    }

    /**
     * Downloads the image in the background, then shares it from onPostExecute on the UI thread. A
     * null package name means a generic share.
     */
    private class ShareTask extends AsyncTask<String, Void, File> {

        private final Context context;
        private String packageName;

        public ShareTask(Context context, String packageName) {
            this.context = context;
            this.packageName = packageName;
        }

        @Override
        protected File doInBackground(String... params) {
            File file = null;

            try {
                // get() blocks this background thread until Glide has the original-size file on
                // disk, and returns that cached file.
                file = Glide.with(context)
                        .load(params[0])
                        .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                        .get();
            } catch (final Exception ex) {
                // On failure the task logs and returns null, and onPostExecute then does nothing.
                Log.w("SHARE", "Sharing " + params[0] + " failed", ex);
            }


            return file;
        }


        @Override
        protected void onPostExecute(File result) {
            if (result != null) {
                // FileProvider.getUriForFile uses the app's package name as the authority, so a
                // provider with that authority must be declared for the URI to resolve.
                Uri uri = FileProvider.getUriForFile(context,
                        context.getPackageName(), result);

                if (packageName != null) {
                    shareImageToSocialApps(uri, packageName);
                } else {
                    share(uri);
                }
            }
        }

        private void share(Uri result) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, result);
            context.startActivity(
                    Intent.createChooser(intent, "Share image"));
        }

        /**
         * Share image to a specific social application, e.g. Facebook or WhatsApp.
         */
        void shareImageToSocialApps(Uri result, String packageName) {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.setType("image/*");
            shareIntent.putExtra(Intent.EXTRA_STREAM, result);
            // Limits the intent to the given package. If that package cannot handle it,
            // startActivity throws ActivityNotFoundException.
            shareIntent.setPackage(packageName);
            startActivity(shareIntent);
        }
    }

    private boolean isAppInstall(String appPackage) {
        PackageManager pm = getPackageManager();
        boolean isInstalled = false;

        try {
            // getPackageInfo throws NameNotFoundException when the package is absent, which is
            // taken to mean not installed.
            pm.getPackageInfo(appPackage, 0);
            isInstalled = true;
        } catch (PackageManager.NameNotFoundException e) {
            isInstalled = false;
        }

        return isInstalled;
    }

    @Override
    public void onBackPressed() {
        //return the selected category to ActPictureList activity
        Intent actList = new Intent(this, ActPictureList.class);
        // Returns the category last selected here, so the list screen can follow it.
        actList.putExtra(EXTRA_CATEGORY, selectedCategoryIndex);
        setResult(RESULT_OK, actList);
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // A loading popup still open is closed with its timer, and a tick already posted starts
        // again from 0 instead of reaching tick 4.
        if (timer != null) {
            timer.cancel();
            timer = null;
            countTimerTick = 0;
            dialogLoading.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch reaches the swipe detector before normal dispatch, so a swipe is seen even
        // when it starts over a button. The detector's return value is ignored.
        onSwipeTouchListener.getGestureDetector().onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }
}
