/*
 * Carries one recognition result through a Parcel, as when it rides in a Bundle on a Message. The
 * four immutable fields are written in a fixed order, and CREATOR reads them back in that same
 * order.
 */
package com.wellaza.BarcodeXpress.BXAPI;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The result of one recognition: its status (0 success, 2 invalid license), the decoded text,
 * the barcode type (a BXTypeConstants value) and the confidence.
 */
public class BXResult implements Parcelable {
    private final int resultStatus;
    private final String dataString;
    private final long barcodeType;
    private final int confidence;

    public BXResult(int resultStatus, String dataString, long barcodeType, int confidence) {
        this.resultStatus = resultStatus;
        this.dataString = dataString;
        this.barcodeType = barcodeType;
        this.confidence = confidence;
    }

    public int getResultStatus() {
        return resultStatus;
    }

    public String getDataString() {
        return dataString;
    }

    public long getBarcodeType() {
        return barcodeType;
    }

    public int getConfidence() {
        return confidence;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(resultStatus);
        out.writeString(dataString);
        out.writeLong(barcodeType);
        out.writeInt(confidence);
    }

    public static final Creator<BXResult> CREATOR = new Creator<BXResult>() {
        @Override
        public BXResult createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the reads follow writeToParcel's order:
            // int, string, long, int. Reordering either side would swap status and confidence.
            return new BXResult(in.readInt(), in.readString(), in.readLong(), in.readInt());
        }

        @Override
        public BXResult[] newArray(int size) {
            return new BXResult[size];
        }
    };
}
