/*
 * Filter picker shared by the camera and photo screens. It manages a horizontal strip of filter
 * thumbnails, a filter-name image that hides itself after a short delay, and a strength SeekBar,
 * and it turns horizontal swipes into filter steps on a GL camera or image view. init() wires the
 * strip's layout manager, adapter, spacing, scroll handling and click handling, and fills
 * mapFilter, so the bound views must exist before it runs. An adapter position indexes the
 * parallel arrays in Constants (filterResList, filterName, filterCenterName, ruleString). Both
 * scroll-settle and item clicks call onViewGet without a null check, so a subclass must register
 * it first. mLoadImageCallback supplies asset bitmaps to the CGE native library when a filter
 * config names an image.
 */
package com.calledor.danjicam.base;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SnapHelper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.calledor.danjicam.Constants;
import com.calledor.danjicam.R;
import com.calledor.danjicam.view.DividerItemDecoration;
import com.calledor.danjicam.view.ScaleScrollLayoutManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;

import org.wysaid.nativePort.CGENativeLibrary;
import org.wysaid.view.CameraGLSurfaceView;
import org.wysaid.view.CameraRecordGLSurfaceView;
import org.wysaid.view.ImageGLSurfaceView;

import pyxis.uzuki.live.pyxinjector.annotation.BindView;
import pyxis.uzuki.live.richutilskt.utils.RichUtils;

public class BaseFilterActivity extends BaseSlideActivity {

    @BindView private RecyclerView recyclerFilter;
    @BindView private ImageView    imgFilterName;
    @BindView private ImageView    btnCapture;
    @BindView private SeekBar      seekBar;

    private ArrayList<Integer> arrImageFilter = new ArrayList<>();

    private ListAdapter listAdapter;
    private OnItemClickListener onItemClickListener;
    private OnViewGet           onViewGet;
    private Handler             handler;
    private Runnable            runnableGone;

    private DividerItemDecoration itemDecoration;
    private ScaleScrollLayoutManager scaleScrollLayoutManager;

    /**
     * Strip position treated as the current filter. It is updated when scrolling settles and is
     * read and stepped by the swipe handlers.
     */
    private int centerVisibleItem;

    /**
     * Last config string passed to setFilterWithConfig.
     */
    private String                   mCurrentConfig         = "@adjust lut edgy_amber.png";
    /**
     * Opens the named file from assets and decodes it. If the file cannot be opened, it logs the
     * problem and returns null to the library.
     */
    public CGENativeLibrary.LoadImageCallback mLoadImageCallback = new CGENativeLibrary.LoadImageCallback() {

        @Override
        public Bitmap loadImage(String name, Object arg) {
            AssetManager am = BaseFilterActivity.this.getAssets();

            InputStream is;
            try {
                is = am.open(name);
            } catch (IOException e) {
                Log.e("libCGE_java", "Can not open file " + name);
                return null;
            }

            Bitmap bitmap = BitmapFactory.decodeStream(is);
            try {
                is.close();
            } catch (IOException ignored) {
            }
            return bitmap;
        }

        @Override
        public void loadImageOK(Bitmap bmp, Object arg) {
            Log.i("libCGE_java", "Loading bitmap over, you can choose to recycle or cache");
            bmp.recycle(); // The bitmap passed back, recycle it
        }
    };

	protected void init(){
		handler = new Handler();

		// The thumbnail list decides the adapter's item count, so the other Constants arrays must
		// be at least this long.
		arrImageFilter.addAll(Arrays.asList(Constants.filterResList));

		scaleScrollLayoutManager = new ScaleScrollLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
		listAdapter = new ListAdapter();

        // Hides the name image. Each change removes the pending copy before posting a new one, so
        // only the latest change's one-second timer fires.
        runnableGone = () -> {
            imgFilterName.setVisibility(View.GONE);
        };

        // ruleString and valueFilter are paired by index, so valueFilter needs at least as many
        // entries as ruleString.
        for(int i = 0; i < Constants.ruleString.length; i++) {
        	mapFilter.put(Constants.ruleString[i], Constants.valueFilter[i]);
        }

		// Narrow screens get -30dp as the second spacing value instead of 10dp. For example, a
		// 1080px-wide screen at density 3 measures 360dp and takes the narrow branch.
		if(RichUtils.px2dip(this, getWindowManager().getDefaultDisplay().getWidth()) <= 360) {
			itemDecoration = new DividerItemDecoration(RichUtils.dip2px(this, 1), RichUtils.dip2px(this, -30), arrImageFilter);
		} else {
			itemDecoration = new DividerItemDecoration(RichUtils.dip2px(this, 1), RichUtils.dip2px(this, 10), arrImageFilter);
		}

		recyclerFilter.setLayoutManager(scaleScrollLayoutManager);
		recyclerFilter.setAdapter(listAdapter);
		recyclerFilter.addItemDecoration(itemDecoration);
		recyclerFilter.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);

				if(newState == RecyclerView.SCROLL_STATE_IDLE) {
					// The center is the integer average of the first and last visible positions.
					// For example, positions 4 and 10 give 7, and 4 and 9 give 6.
					centerVisibleItem = (scaleScrollLayoutManager.findFirstVisibleItemPosition()
							+ scaleScrollLayoutManager.findLastVisibleItemPosition()) / 2;
					imgFilterName.setImageResource(Constants.filterCenterName[centerVisibleItem]);
					imgFilterName.setVisibility(View.VISIBLE);

                    onViewGet.onGet(centerVisibleItem);

                    // The comparison is between rule strings, so any position whose rule equals
                    // the one at FIRST_VISIBLE_FILTER also hides the strength bar.
                    if(Constants.ruleString[centerVisibleItem].equals(Constants.ruleString[Constants.FIRST_VISIBLE_FILTER])) {
                        seekBar.setVisibility(View.GONE);
                    } else {
                        seekBar.setVisibility(View.VISIBLE);
                    }

                    handler.removeCallbacks(runnableGone);
                    handler.postDelayed(runnableGone, 1000);
				}
			}
		});

		setOnItemClickListener((view, position) -> {
            // Only adapter positions 3 to 24 react to taps. getChildAt(3) counts the currently
            // attached children, not adapter positions, so tapping whichever view sits fourth on
            // screen triggers capture instead of selection.
            if(position >= 3 && position <= 24) {
                if(view == recyclerFilter.getChildAt(3)) {
                    clickToCapture();
                } else {
                    scaleScrollLayoutManager.smoothScrollToPosition(recyclerFilter, null, position);
                    onViewGet.onGet(position);
                    if(Constants.ruleString[position].equals(Constants.ruleString[Constants.FIRST_VISIBLE_FILTER])) {
                        seekBar.setVisibility(View.GONE);
                    } else {
                        seekBar.setVisibility(View.VISIBLE);
                    }

                    imgFilterName.setImageResource(Constants.filterCenterName[position]);
                    imgFilterName.setVisibility(View.VISIBLE);
                    handler.removeCallbacks(runnableGone);
                    handler.postDelayed(runnableGone, 1000);
                }
            }
        });

        // The smooth scroll starts first. The immediate scrollToPositionWithOffset then places
        // FIRST_VISIBLE_FILTER 10dp to the left of the start edge.
        recyclerFilter.smoothScrollToPosition(Constants.FIRST_VISIBLE_FILTER);
        scaleScrollLayoutManager.scrollToPositionWithOffset(Constants.FIRST_VISIBLE_FILTER, RichUtils.dip2px(this, -10));
	}
	
	/**
	 * Capture hook for subclasses; it does nothing unless overridden.
	 */
	protected void clickToCapture() {
	}

	/**
	 * beforeX comes from the caller. If the finger ends more than MIN_SWIPE pixels left of it, the
	 * next filter is selected; if more than MIN_SWIPE right, the previous one. Either way the step
	 * starts from the stored centerVisibleItem.
	 */
	protected void setSwipeEvent(MotionEvent motionEvent, float beforeX, CameraRecordGLSurfaceView cameraView) {
        centerVisibleItem = getCenterVisibleItem();
        float afterX = motionEvent.getX();

        if(beforeX - afterX > Constants.MIN_SWIPE) {
            centerVisibleItem += 1;
            setFilter(cameraView, Constants.ruleString[centerVisibleItem]);
            recyclerFilter.smoothScrollToPosition(centerVisibleItem);
        }

        if(afterX - beforeX > Constants.MIN_SWIPE) {
            centerVisibleItem -= 1;
            setFilter(cameraView, Constants.ruleString[centerVisibleItem]);
            recyclerFilter.smoothScrollToPosition(centerVisibleItem);
        }
    }
	
	/**
	 * Same stepping as the camera version, applied to a still image view.
	 */
	protected void setSwipeEvent(MotionEvent motionEvent, float beforeX, ImageGLSurfaceView imgPicture) {
        centerVisibleItem = getCenterVisibleItem();
        float afterX = motionEvent.getX();

        if(beforeX - afterX > Constants.MIN_SWIPE) {
            centerVisibleItem += 1;
            setFilter(imgPicture, Constants.ruleString[centerVisibleItem]);
            recyclerFilter.smoothScrollToPosition(centerVisibleItem);
        }

        if(afterX - beforeX > Constants.MIN_SWIPE) {
            centerVisibleItem -= 1;
            setFilter(imgPicture, Constants.ruleString[centerVisibleItem]);
            recyclerFilter.smoothScrollToPosition(centerVisibleItem);
        }
    }

    /**
     * Changing the filter always resets the strength bar to 100.
     */
    protected void setFilter(CameraGLSurfaceView cameraView, String type) {
        mCurrentConfig = type;
        cameraView.setFilterWithConfig(mCurrentConfig);
        seekBar.setProgress(100);
    }
    
    protected void setFilter(ImageGLSurfaceView imgPicture, String type) {
        mCurrentConfig = type;
        imgPicture.setFilterWithConfig(mCurrentConfig);
        seekBar.setProgress(100);
    }

    /**
     * Optional; when attached, it makes the strip settle with one item snapped into place.
     */
    protected void setSnapHelper() {
        SnapHelper snapHelper = new LinearSnapHelper();
        snapHelper.attachToRecyclerView(recyclerFilter);
    }

    protected SeekBar getSeekBar() {
        return seekBar;
    }

    /**
     * The view setters replace bound views. They should run before init(), because init()
     * configures whichever views these fields hold at that time.
     */
    protected void setSeekBar(SeekBar seekBar) {
        this.seekBar = seekBar;
    }

    protected void setImgFilterName(ImageView imgFilterName) {
        this.imgFilterName = imgFilterName;
    }

    protected void setRecyclerFilter(RecyclerView recyclerFilter) {
        this.recyclerFilter = recyclerFilter;
    }

    protected int getCenterVisibleItem() {
        return centerVisibleItem;
    }

    public void setOnViewGet(OnViewGet onViewGet) {
        this.onViewGet = onViewGet;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Binds the thumbnail and name image for each position and forwards clicks to
     * onItemClickListener along with that position.
     */
    private class ListAdapter extends RecyclerView.Adapter<ListHolder> {

        @Override
        public ListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(BaseFilterActivity.this).inflate(R.layout.recycler_filter_item, parent, false);
            return new ListHolder(view);
        }

        @Override
        public void onBindViewHolder(ListHolder holder, final int position) {
            holder.imgFilter.setImageResource(arrImageFilter.get(position));
            holder.imgFilterName.setImageResource(Constants.filterName[position]);
            // The position is captured when the view is bound, so the listener receives the
            // adapter position shown at that time.
            holder.itemView.setOnClickListener(view -> BaseFilterActivity.this.onItemClickListener.onItemClick(view, position));
        }

        @Override
        public int getItemCount() {
            return arrImageFilter.size();
        }
    }

    private class ListHolder extends RecyclerView.ViewHolder {

        private ImageView imgFilter, imgFilterName;

        ListHolder(View view) {
            super(view);
            imgFilter = view.findViewById(R.id.imgFilter);
            imgFilterName = view.findViewById(R.id.imgFilterName);
        }
    }

    /**
     * Told which strip position became current, either after scrolling settles or after a tap.
     */
    public interface OnViewGet {
        void onGet(int position);
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
