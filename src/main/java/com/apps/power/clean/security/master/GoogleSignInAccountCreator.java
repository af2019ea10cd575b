/*
 * Rebuilds a GoogleSignInAccount from a Parcel written as a sequence of header-tagged fields.
 * validateHeader returns the offset where this object's data ends. The loop then reads one int
 * header per field, dispatches on the header's low 16 bits to the matching typed reader, and
 * stores the value in a local. Any field that never appears keeps its default of null or zero.
 * When the read position reaches the end offset, ensureAtEnd is called and the account is built
 * from all twelve locals.
 */
package com.apps.power.clean.security.master;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;

public final class GoogleSignInAccountCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        String obfuscatedIdentifier = null;
        // Every read in the loop below must stay before this offset.
        int end = ParcelReader.validateHeader(parcel);
        String givenName = null;
        String serverAuthCode = null;
        String displayName = null;
        String email = null;
        Uri photoUrl = null;
        String idToken = null;
        long expirationTimeSecs = 0L;
        String id = null;
        ArrayList scopeList = null;
        String familyName = null;
        int versionCode = 0;
        do
        {
            // This is checked before each header read, so an object with no fields still yields an
            // account built from the defaults.
            if (parcel.dataPosition() >= end)
            {
                ParcelReader.ensureAtEnd(parcel, end);
                return new GoogleSignInAccount(versionCode, id, idToken, email, displayName, photoUrl, serverAuthCode, expirationTimeSecs, obfuscatedIdentifier, scopeList, givenName, familyName);
            }
            // the low 16 bits of the header hold the field id
            int header = parcel.readInt();
            switch (0xffff & header)
            {
            // Unrecognized ids are passed with their header to skipUnknownField, so the loop moves
            // on to the next field instead of failing.
            default:
                ParcelReader.skipUnknownField(parcel, header);
                break;

            case 1:
                versionCode = ParcelReader.readInt(parcel, header);
                break;

            case 2:
                id = ParcelReader.createString(parcel, header);
                break;

            case 3:
                idToken = ParcelReader.createString(parcel, header);
                break;

            case 4:
                email = ParcelReader.createString(parcel, header);
                break;

            case 5:
                displayName = ParcelReader.createString(parcel, header);
                break;

            case 6:
                photoUrl = ParcelReader.createParcelable(parcel, header, Uri.CREATOR);
                break;

            case 7:
                serverAuthCode = ParcelReader.createString(parcel, header);
                break;

            case 8:
                // Field 8 is read as a long. Fields 1 (int), 6 (Uri) and 10 (Scope list) have
                // their own types, and every other known id is read as a string.
                expirationTimeSecs = ParcelReader.readLong(parcel, header);
                break;

            case 9:
                obfuscatedIdentifier = ParcelReader.createString(parcel, header);
                break;

            case 10:
                scopeList = ParcelReader.createTypedList(parcel, header, Scope.CREATOR);
                break;

            case 11:
                givenName = ParcelReader.createString(parcel, header);
                break;

            case 12:
                familyName = ParcelReader.createString(parcel, header);
                break;
            }
        } while (true);
    }

    @Override
    public final Object[] newArray(int size)
    {
        // The array is typed as GoogleSignInAccount, so callers receive an array of the concrete
        // class.
        return new GoogleSignInAccount[size];
    }
}
