/*
 * Shows a two-column grid of pictures for the category chosen in a spinner, and opens the detail
 * screen when a picture is tapped. Each category change rebuilds the grid adapter. For the
 * favorite category, the stored favorites are reloaded first. When the detail screen returns OK,
 * the category it reports is saved and applied to the spinner in onPostResume. With a one-in-ten
 * chance, a full-screen loading dialog then runs for about three seconds, and a preloaded
 * interstitial may appear during it. The interstitial is reloaded each time one closes.
 */
package com.veltefen.christmascard;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.veltefen.entity.ImageCategory;
import com.veltefen.entity.ImageInfo;
import com.veltefen.utility.Helper;
import com.veltefen.utility.MyConstants;
import com.veltefen.utility.PicCollectionHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class ActPictureList extends Activity
{
    /**
     * Skips the spinner's first onItemSelected call, since onCreate has already built the grid for
     * category 0; later selections rebuild the grid.
     */
    private Boolean isFirstLoadScreen=true;
    private Activity mContext;
    private int selectedCategory=0;
    private TextView txtCategory;
    private Spinner spinCategory;
    RecyclerView recyclerView;
    /**
     * Set by onActivityResult and consumed by onPostResume, which applies the returned category to
     * the spinner once the activity is resumed.
     */
    private boolean mReturnFromDetail=false;
    /**
     * Matched in onActivityResult to recognise results from the detail screen.
     */
    public static final int REQUEST_CODE=1;// for detail picture list activity
    private Dialog dialogLoading;
    private InterstitialAd interstitial;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture_list);
        mContext=this;
        initControls();
        selectedCategory=0;
        // Builds the initial grid for category 0 before the spinner listener is allowed to do so.
        changePicCategory();

        AdView adView = (AdView) this.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        interstitial.setAdListener(new AdListener() {

            @Override
            public void onAdClosed() {
                // Load the next interstitial.
                loadIntertitialAds();
            }
        });

        // First load, so an ad can be ready before the first loading dialog reaches its show tick.
        loadIntertitialAds();
    }

    private void showInterstialByLoading(){
        // The full-screen dialog covers the list while the timer counts the ticks that decide when
        // the ad shows and when the dialog closes.
        dialogLoading=new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen) ;
        dialogLoading.setContentView(R.layout.loading);
        dialogLoading.show();

        //loading progress to continue
        timer = new Timer();
        // Runs with no initial delay and then every 1000 ms on the Timer thread, so each tick is
        // handed to the UI thread through TimerMethod.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                TimerMethod();
            }
        }, 0, 1000);
    }

    private Timer timer=null;
    /**
     * Counts ticks of the current loading dialog; it is reset to 0 whenever the timer is
     * cancelled, so every dialog starts counting afresh.
     */
    private int countTimerTick=0;//second
    private void TimerMethod()
    {
        //This method is called directly by the timer
        //and runs in the same thread as the timer.
        //We call the method that will work with the UI
        //through the runOnUiThread method.
        this.runOnUiThread(Timer_Tick);
    }
    private Runnable Timer_Tick = new Runnable() {
        public void run() {

            //This method runs in the same thread as the UI.
            countTimerTick++;

            // Tick 1 fires at once, so tick 2 comes about one second after the dialog appears. The
            // ad shows only if it has finished loading; otherwise the dialog just runs out.
            if (countTimerTick == 2){
                if(interstitial.isLoaded()) {
                    interstitial.show();
                }
            }

            // Tick 4 comes about three seconds after the dialog appears. It stops the timer,
            // clears it so onDestroy skips cleanup, and closes the dialog.
            if (countTimerTick == 4){
                timer.cancel();
                timer=null;
                countTimerTick=0;
                dialogLoading.dismiss();
            }

        }
    };

    private void loadIntertitialAds(){
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitial.loadAd(adRequest);
    }

    private void showIntertitialAds(){
        Random rand = new Random();
        // nextInt(10) returns 0 to 9, so the loading dialog runs for about one OK result in ten.
        int ranVal=rand.nextInt(10);
        if(ranVal==0)
            showInterstialByLoading();
    }

    public void initControls() {

        // Span count 2 gives two pictures per row.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(this, 2);
        recyclerView = (RecyclerView) findViewById(R.id.rv_images);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);

        Helper.initSizeParam(mContext);
        List<View> lstControl=new ArrayList<View>();

        txtCategory=(TextView)findViewById(R.id.txtCategory);
        txtCategory.setText(Helper.getCategoryName(selectedCategory));

        spinCategory=(Spinner)findViewById(R.id.spinnerCategory);
        lstControl.add(spinCategory);
        Helper.initSpinnerCategory(spinCategory, this);
        spinCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int itemPosition, long l) {
                // Hides the spinner's own selected-item text, because txtCategory shows the name
                // instead. Any exception from a missing or non-TextView child is ignored.
                try{
                    ((TextView)adapterView.getChildAt(0)).setVisibility(View.GONE);
                }catch(Exception ex){}
                if(!isFirstLoadScreen) {
                    selectedCategory = itemPosition;
                    changePicCategory();
                }
                // Reapplies the stored category, which is 0 on the first call.
                spinCategory.setSelection(selectedCategory);
                isFirstLoadScreen=false;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        final Button btnFavorite=(Button)findViewById(R.id.btnFavorite);
        btnFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only moves the spinner; the selection listener does the loading.
                spinCategory.setSelection(MyConstants.CAT_IDX_FAVORITE);
            }
        });

        lstControl.add(btnFavorite);
        Helper.resizeControls(lstControl, mContext);
    }

    private class ImageGalleryAdapter extends RecyclerView.Adapter<ImageGalleryAdapter.MyViewHolder> {
        private ArrayList<ImageInfo> mImageList;
        private Context mContext;

        /**
         * categoryIndex must be a valid index into the shared collection returned by
         * PicCollectionHelper.
         */
        public ImageGalleryAdapter(Context context,Integer categoryIndex) {
            mContext = context;
            List<ImageCategory> categoryList= PicCollectionHelper.getImageCollection((Activity)context);
            mImageList = categoryList.get(categoryIndex).getArrImage();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            public ImageView mPhotoImageView;

            public MyViewHolder(View itemView) {
                super(itemView);
                mPhotoImageView = (ImageView) itemView.findViewById(R.id.iv_photo);
                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View view) {
                // The position is NO_POSITION while the adapter is being replaced, for example
                // just after changePicCategory; such clicks are ignored.
                int position = getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    Intent detailIntent = new Intent(mContext, ActPictureDetail.class);
                    // The position indexes the same category list that this adapter displays, so
                    // the detail screen can find the picture with these two values.
                    detailIntent.putExtra("SELECTED_CATEGORY", selectedCategory);
                    detailIntent.putExtra("SELECTED_PIC_INDEX", position);
                    // This is the enclosing activity's method, so the result arrives in
                    // ActPictureList.onActivityResult under REQUEST_CODE.
                    startActivityForResult(detailIntent,REQUEST_CODE);
                }
            }
        }

        @Override
        public ImageGalleryAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            LayoutInflater inflater = LayoutInflater.from(context);
            View photoView = inflater.inflate(R.layout.item_photo, parent, false);
            MyViewHolder viewHolder = new MyViewHolder(photoView);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ImageGalleryAdapter.MyViewHolder holder, int position) {
            ImageInfo imageInfo = mImageList.get(position);
            ImageView imageView = holder.mPhotoImageView;
            imageView.setScaleType(ImageView.ScaleType.CENTER);

            // DiskCacheStrategy.ALL keeps both the source and the resized image on disk. The
            // placeholder shows while loading, empty_photo shows on failure, and fitCenter scales
            // the picture into the cell.
            Glide.with(mContext)
                    .load(imageInfo.getImageUrl())
                    .apply(new RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.drawable.ic_cloud_off_red)
                            .error(R.drawable.empty_photo)
                            .fitCenter())
                    .into(imageView);
        }

        @Override
        public int getItemCount() {
            // A null list yields an empty grid instead of throwing.
            return mImageList != null && mImageList.size()>0 ? mImageList.size() : 0;
        }
    }

    private void changePicCategory(){
        txtCategory.setText(Helper.getCategoryName(selectedCategory));
        if (selectedCategory == MyConstants.CAT_IDX_FAVORITE) {
            // The detail screen adds and removes favorites, so they are read again each time.
            ArrayList<ImageInfo> favorites = Helper.getAllFavoriteMessages(this);
            // Stored in the shared collection because the adapter built below reads its list from
            // there. The category's size is updated to match.
            PicCollectionHelper.getImageCollection(this).get(selectedCategory).setArrImage(favorites);
            PicCollectionHelper.lstCategory.get(selectedCategory).setSize(favorites.size());
        }
        //Init image coordinates
        ImageGalleryAdapter imageGalleryAdapter = new ImageGalleryAdapter(this,selectedCategory);
        // A new adapter replaces the old one, so the grid is rebuilt from the first item.
        recyclerView.setAdapter(imageGalleryAdapter);
    }

    @Override
    public void onResume()
    {
        super.onResume();

    }

    @Override
    public void onPause()
    {
        super.onPause();

    }

    @Override
    protected void onDestroy()
    {
        // A loading popup still open is closed with its timer, and a tick already posted starts
        // again from 0 instead of reaching tick 4.
        if (timer != null) {
            timer.cancel();
            timer=null;
            countTimerTick=0;
            dialogLoading.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onPostResume(){
        super.onPostResume();
        // The flag is true only after an OK result from the detail screen. Setting the selection
        // lets the spinner listener rebuild the grid for the returned category.
        if(mReturnFromDetail)
            spinCategory.setSelection(selectedCategory);
        mReturnFromDetail=false;
    }

    @Override
    public boolean onKeyDown(int keyCode,KeyEvent event)
    {
        boolean ret=false;
        if(keyCode==KeyEvent.KEYCODE_BACK)
        {
            // Back goes explicitly to the home screen and finishes this one, instead of returning
            // to whatever is below it on the stack.
            Intent actHome = new Intent(ActPictureList.this, ActHome.class);
            startActivity(actHome);
            this.finish();
            ret = true;
        }
        else
        {
            ret=super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode==ActPictureList.REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                // The ad chance is taken on every OK result, before the category is read back.
                showIntertitialAds();

                //Update category index when on details screen the category was changed (from favorite)
                selectedCategory = data.getIntExtra("SELECTED_CATEGORY", 0);
                // The spinner is updated later, in onPostResume.
                mReturnFromDetail=true;
            }
        }
    }

}
