/*
 * Holds a checkout status and transaction reference, and writes both to a Parcel and reads them
 * back in that order, with the status stored by its enum name.
 */
package com.bradarix.monnify.sdk;

import android.os.Parcel;
import android.os.Parcelable;

/** Stand-in for the Monnify SDK's checkout result, handed back in the result intent. */
public class MonnifyTransactionResponse implements Parcelable {
    private final Status status;
    private final String transactionReference;

    public MonnifyTransactionResponse(Status status, String transactionReference) {
        this.status = status;
        this.transactionReference = transactionReference;
    }

    public Status getStatus() {
        return status;
    }

    public String getTransactionReference() {
        return transactionReference;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(status.name());
        out.writeString(transactionReference);
    }

    public static final Creator<MonnifyTransactionResponse> CREATOR = new Creator<MonnifyTransactionResponse>() {
        @Override
        public MonnifyTransactionResponse createFromParcel(Parcel in) {
            return new MonnifyTransactionResponse(Status.valueOf(in.readString()), in.readString());
        }

        @Override
        public MonnifyTransactionResponse[] newArray(int size) {
            return new MonnifyTransactionResponse[size];
        }
    };
}
