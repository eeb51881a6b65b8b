package com.pelvazo.lyricplayer.android.lyricart.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.pelvazo.lyricplayer.resources.Styleables;

import java.security.InvalidParameterException;

/**
 * Displays a matrix consisting of square views.
 */
public class MatrixView extends ViewGroup {
   
   private int columns;
   private int itemCount;
   private StyleItemFactory adapter;
   private boolean laidOut;
   
   public MatrixView(Context context) {
      super(context);
      readAttributes(context, null);
   }

   public MatrixView(Context context, AttributeSet attrs) {
      super(context, attrs);
      readAttributes(context, attrs);
   }
   
   public MatrixView(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
      readAttributes(context, attrs);
   }
   
   private void readAttributes(Context context, AttributeSet attrs) {
      // defaults
      this.columns = 3;
      this.itemCount = 0;
      
      // load styleable attributes
      if( attrs != null ) {
         TypedArray Attr = context.obtainStyledAttributes(attrs, Styleables.MatrixView);
         try {
            // Index 0 is the first attribute of Styleables.MatrixView. columns feeds every
            // division in measure and layout, so it must be positive.
            this.columns = Attr.getInt(0, this.columns);
         }
         finally {
            Attr.recycle();
         }
      }
   }
   
   @Override
   protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      // width spec
      int widthMode = MeasureSpec.getMode(widthMeasureSpec);
      int widthMeasureSpecValue = MeasureSpec.getSize(widthMeasureSpec);
      // height spec
      int heightMode = MeasureSpec.getMode(heightMeasureSpec);
      int heightMeasureSpecValue = MeasureSpec.getSize(heightMeasureSpec);
      
      // temp storage for dimension calculations
      int width = 0;
      int height = 0;
      // compute next width/height by using available for width or height only
      // result: 0 for no defer, positive to compute height for width, negative to compute width for height
      int defer = 0;
      
      // The tests are ordered so that each one sees only specs the earlier ones did not take; the
      // final else is reached only when both modes are AT_MOST.
      if( widthMode == MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY ) {
         // have both dimensions set - no defer
         width = widthMeasureSpecValue;
         height = heightMeasureSpecValue;
      }
      else if( this.itemCount <= 0 ) {
         // have no items to show - no defer
         width = widthMode == MeasureSpec.EXACTLY ? widthMeasureSpecValue : 0;
         height = heightMode == MeasureSpec.EXACTLY ? heightMeasureSpecValue : 0;
      }
      else if( widthMode == MeasureSpec.UNSPECIFIED && heightMode == MeasureSpec.UNSPECIFIED ) {
         // no constraints for either dimension - pick width from screen, compute for height
         width = getContext().getResources().getDisplayMetrics().widthPixels;
         defer = 1;
      }
      else if( heightMode == MeasureSpec.UNSPECIFIED || widthMode == MeasureSpec.EXACTLY ) {
         // got width - compute for height
         width = widthMeasureSpecValue;
         defer = 1;
      }
      else if( widthMode == MeasureSpec.UNSPECIFIED || heightMode == MeasureSpec.EXACTLY ) {
         // got height - compute for width
         height = heightMeasureSpecValue;
         defer = -1;
      }
      else {
         // got height and width as AT_MOST - compute for height first
         defer = 1;
         // width temporarily holds the height computed for the full available width. For example,
         // width 300, no padding, 3 columns and 7 items give 3 rows of 100, so 300.
         width = getHeightForWidth(widthMeasureSpecValue);
         if( width > heightMeasureSpecValue )
         {
            // computed height bigger than given - compute for width
            defer = -1;
            width = 0;
            height = heightMeasureSpecValue;
         }
         else
         {
            // fill in with computed height
            height = width;
            width = widthMeasureSpecValue;
         }
      }
      
      // compute for height from width
      if( defer > 0 ) {
         // fill in with computed height
         height = getHeightForWidth(width);
         // check if we have to impose height constraint
         if( heightMode == MeasureSpec.AT_MOST && height > heightMeasureSpecValue ) {
            height = heightMeasureSpecValue;
         }
      }
      // compute for width from height
      else if( defer < 0 ) {
         // compute space available for children
         int childSpaceHeight = this.itemCount > 0 ? height - getPaddingTop() - getPaddingBottom() : 0;
         // Each row needs at least one pixel. For example, 250 px of child height for 7 items in 3
         // columns gives 3 rows of 83, so the width is 249 plus padding.
         boolean rowsFit = this.itemCount > 0 && childSpaceHeight >= getRowCount();
         int childSpaceWidth = rowsFit ? (childSpaceHeight/getRowCount())*this.columns : 0;
         // fill in total width to include padding
         width = rowsFit ? childSpaceWidth + getPaddingLeft() + getPaddingRight() : 0;
         // check if we have to impose width constraint
         if( widthMode == MeasureSpec.AT_MOST && width > widthMeasureSpecValue ) {
            width = widthMeasureSpecValue;
         }
      }
      
      // set up measurements
      setMeasuredDimension(width, height);
   }
   
   @Override
   protected void onLayout(boolean changed, int l, int t, int r, int b) {
      // pretend no request layouts are being issued during this layout
      this.laidOut = true;
      try {
         boolean adaptView = false;
         // local copies of the members used during this layout
         StyleItemFactory adapterCopy = this.adapter;
         int itemCountCopy = this.itemCount;
         int columnsCopy = this.columns;
         
         // maintain the number of views
         int childCount = getChildCount();
         if( itemCountCopy > 0 && adapterCopy != null ) {
            // populate childView list to item count
            if( childCount < itemCountCopy ) {
               // add new views
               for( int couter = childCount; couter < itemCountCopy; couter++ ) {
                  View childView = adapterCopy.createView(couter, this);
                  addView(childView);
               }
               adaptView = true;
            } else if( childCount > itemCountCopy ) {
               // remove previous views
               for( int counter = childCount - 1; counter >= itemCountCopy; counter-- ) {
                  View childView = getChildAt(counter);
                  if (null != childView) {
                     removeView(childView);
                  }
               }
               adaptView = true;
            }
   
            // measure and layout each child
            
            // constants
            final int topPad = getPaddingTop();
            final int leftPad = getPaddingLeft();
            final int w = r - l;
            // calculate actual column widths
            final int targetColumnWidth =
               w - leftPad - getPaddingRight() >= columnsCopy ? (w - leftPad - getPaddingRight()) / columnsCopy : 0;
            // left edge of each column, followed by the right edge of the last one
            int[] leftPositions = new int[columnsCopy+1];
            if( targetColumnWidth <= 0 ) {
               for( int i = 0; i < leftPositions.length; i++ )
                  leftPositions[i] = 0;
            }
            else {
               // Leftover pixels are spread by carrying remainders. For example, an inner width of
               // 302 with 3 columns gives 100 each and a surplus of 2; the adjustments are 0, 1, 1
               // and the edges 0, 100, 201, 302, so the last edge meets the inner width exactly.
               int pixelSurplus = (w - leftPad - getPaddingRight()) % columnsCopy;
               int surplusCarry = 0;
               
               // element 0 is the left edge side
               leftPositions[0] = 0;
               for( int i = 0; i < columnsCopy; ++i )
               {
                  // spread surplus pixels evenly over the columns
                  int surplusAdjustment = (pixelSurplus + surplusCarry) / columnsCopy;
                  surplusCarry = (pixelSurplus + surplusCarry) % columnsCopy;
                  // add width
                  leftPositions[i+1] = leftPositions[i] + targetColumnWidth + surplusAdjustment;
               }
            }
            // transform map to spec
            final int columnWidthSpec = MeasureSpec.makeMeasureSpec(targetColumnWidth, MeasureSpec.EXACTLY);
            
            for( int indexOfView = 0; indexOfView < itemCountCopy; indexOfView++ ) {
               View childView = getChildAt(indexOfView);
               if( childView == null ) {
                  // view not loaded for this index - skip
                  continue;
               }
               int columnPosition = indexOfView % columnsCopy;
               int rowPosition = indexOfView / columnsCopy;
               // compute position in the storage
               final int left = leftPositions[columnPosition] + leftPad;
               final int right = leftPositions[columnPosition+1] + leftPad;
               // Rows are targetColumnWidth tall while a column may be up to one pixel wider, so
               // cells are square only to within the surplus.
               final int top = rowPosition*targetColumnWidth + topPad;
               final int bottom = top + targetColumnWidth;
               final int childWidth = right - left;
               
               // set up childView size and position
               final int widthSpec = MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY);
               childView.measure(widthSpec, columnWidthSpec);
               childView.layout(left, top, right, bottom);
            }
         } else if( childCount > 0 ) {
            // remove all views (no items or no adapter)
            removeAllViews();
            adaptView = true;
         }
         
         // inform factory children are loaded, if added/removed
         if( adaptView && adapterCopy != null )
            adapterCopy.refresh(this);
      }
      finally {
         // return to normal behavior after layout is done
         this.laidOut = false;
      }
   }
   
   @Override
   public void requestLayout()
   {
      // ignore requests during layouts of the table
      if( !this.laidOut )
         super.requestLayout();
   }
   
   private int getRowCount() {
      // Rounds up: 7 items in 3 columns gives 3 rows, and 0 items give 0.
      return this.itemCount > 0 ? (this.itemCount + this.columns - 1) / this.columns : 0;
   }
   
   private int getHeightForWidth(int width) {
      int targetColumnWidth = 0;
      // check available space for drawing
      if( this.itemCount > 0 ) {
         // work on actual target width, without padding
         int targetWidth = width - (getPaddingLeft() + getPaddingRight());
         // compute exact size by distributing total width
         if( targetWidth >= this.columns )
            targetColumnWidth = targetWidth / this.columns;
         // clamp target width at zero
         if( targetColumnWidth < 0 )
            targetColumnWidth = 0;
      }
      
      // compute height for choosing the best match
      return targetColumnWidth > 0 ?
         getRowCount()*targetColumnWidth + (getPaddingTop() + getPaddingBottom()) : 0;
   }
   
   // API
   
   public void setItemCount(int itemCount) {
      if( itemCount != this.itemCount ) {
         // The check runs only when the value changes, and a negative count throws before any
         // state is touched.
         if( itemCount < 0 ) throw new InvalidParameterException("invalid item count " + itemCount);
         this.itemCount = itemCount;
         // A call made during onLayout, such as one from the factory, is dropped by requestLayout
         // and schedules no new pass.
         requestLayout();
      }
   }

   public void setAdapter(StyleItemFactory factory) {
      if( this.adapter != factory ) {
         this.adapter = factory;
         requestLayout();
      }
   }
}
