/*
 * Describes one page of a paged request as an offset and a limit, with a flag for whether more
 * results follow. nextPage moves the offset forward by one limit, and the object travels in a
 * Parcel.
 */
package com.pelvazo.common.model;

import android.os.Parcel;
import android.os.Parcelable;

public class PaginationInfo implements Parcelable {
    public static final Parcelable.Creator<PaginationInfo> CREATOR = new PaginationInfoCreator();

    private int offset;
    private int limit;
    // Is there more after this?
    private boolean more;

    public final boolean hasMore() {
        return more;
    }

    public final void setMore(boolean more) {
        this.more = more;
    }

    public final int getLimit() {
        return limit;
    }

    public final int getOffset() {
        return offset;
    }

    public PaginationInfo(int offset, int limit) {
        this.offset = offset;
        this.limit = limit;
        more = true;
    }

    /**
     * Example: offset 20 and limit 10 give offset 30 with the same limit, and more is true again
     * for the new page.
     */
    public final PaginationInfo nextPage() {
        return new PaginationInfo(offset + limit, limit);
    }

    public PaginationInfo(Parcel in) {
        offset = in.readInt();
        limit = in.readInt();
        // more is stored as the int 1 or 0; any other value reads back as false.
        more = 1 == in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(offset);
        dest.writeInt(limit);
        dest.writeInt(more ? 1 : 0);
    }
}
