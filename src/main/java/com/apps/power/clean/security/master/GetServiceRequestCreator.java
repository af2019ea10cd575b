/*
 * Rebuilds a GetServiceRequest from a parcel by reading fields tagged with ids until it reaches
 * the end offset from the object header. It then passes every value to the constructor in a fixed
 * order. Ids 10 and 11 both hold Feature arrays and are told apart only by their id. Any id
 * without a case is skipped. Fields missing from the parcel keep their defaults of null, zero or
 * false.
 */
package com.apps.power.clean.security.master;

import android.accounts.Account;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.GetServiceRequest;

public final class GetServiceRequestCreator
  implements Parcelable.Creator
{
  @Override
  public final Object createFromParcel(Parcel parcel)
  {
    boolean flag = false;
    Feature[] apiFeatures = null;
    int end = ParcelReader.validateObjectHeader(parcel);
    Feature[] defaultFeatures = null;
    Account account = null;
    Bundle extras = null;
    Scope[] scopes = null;
    IBinder binder = null;
    String packageName = null;
    // The ints start at zero and the boolean starts at false, so an absent field yields these
    // values instead of causing an error.
    int clientVersion = 0;
    int serviceId = 0;
    int versionCode = 0;
    while (parcel.dataPosition() < end)
    {
      int header = parcel.readInt();
      // The low 16 bits of the header hold the field id
      switch (0xffff & header)
      {
      case 1:
        versionCode = ParcelReader.readInt(parcel, header);
        continue;
      case 2:
        serviceId = ParcelReader.readInt(parcel, header);
        continue;
      case 3:
        clientVersion = ParcelReader.readInt(parcel, header);
        continue;
      case 4:
        packageName = ParcelReader.createString(parcel, header);
        continue;
      case 5:
        binder = ParcelReader.readIBinder(parcel, header);
        continue;
      case 6:
        scopes = ParcelReader.createTypedArray(parcel, header, Scope.CREATOR);
        continue;
      case 7:
        extras = ParcelReader.createBundle(parcel, header);
        continue;
      case 8:
        account = ParcelReader.createParcelable(parcel, header, Account.CREATOR);
        continue;
      case 10:
        defaultFeatures = ParcelReader.createTypedArray(parcel, header, Feature.CREATOR);
        continue;
      case 11:
        apiFeatures = ParcelReader.createTypedArray(parcel, header, Feature.CREATOR);
        continue;
      case 12:
        flag = ParcelReader.readBoolean(parcel, header);
        continue;
      // Skipping an unrecognised field keeps the loop in step with the data, so the fields after
      // it are still read.
      default:
        ParcelReader.skipUnknownField(parcel, header);
        continue;
      }
    }
    ParcelReader.ensureAtEnd(parcel, end);
    // The argument order must match the GetServiceRequest constructor, not the field ids.
    // defaultFeatures (id 10) is passed before apiFeatures (id 11).
    return new GetServiceRequest(versionCode, serviceId, clientVersion, packageName, binder, scopes, extras, account, defaultFeatures, apiFeatures, flag);
  }

  @Override
  public final Object[] newArray(int size)
  {
    return new GetServiceRequest[size];
  }
}
