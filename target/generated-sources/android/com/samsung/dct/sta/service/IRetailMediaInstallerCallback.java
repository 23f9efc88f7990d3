/*
 * This file is auto-generated.  DO NOT MODIFY.
 */
package com.samsung.dct.sta.service;
public interface IRetailMediaInstallerCallback extends android.os.IInterface
{
  /** Default implementation for IRetailMediaInstallerCallback. */
  public static class Default implements com.samsung.dct.sta.service.IRetailMediaInstallerCallback
  {
    @Override public void onStartInstallApplication() throws android.os.RemoteException
    {
    }
    @Override public void onStartExtractObb() throws android.os.RemoteException
    {
    }
    @Override public void onStartCopyObb() throws android.os.RemoteException
    {
    }
    @Override public void onStartCofiguringDevice() throws android.os.RemoteException
    {
    }
    @Override
    public android.os.IBinder asBinder() {
      return null;
    }
  }
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements com.samsung.dct.sta.service.IRetailMediaInstallerCallback
  {
    private static final java.lang.String DESCRIPTOR = "com.samsung.dct.sta.service.IRetailMediaInstallerCallback";
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an com.samsung.dct.sta.service.IRetailMediaInstallerCallback interface,
     * generating a proxy if needed.
     */
    public static com.samsung.dct.sta.service.IRetailMediaInstallerCallback asInterface(android.os.IBinder obj)
    {
      if ((obj==null)) {
        return null;
      }
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof com.samsung.dct.sta.service.IRetailMediaInstallerCallback))) {
        return ((com.samsung.dct.sta.service.IRetailMediaInstallerCallback)iin);
      }
      return new com.samsung.dct.sta.service.IRetailMediaInstallerCallback.Stub.Proxy(obj);
    }
    @Override public android.os.IBinder asBinder()
    {
      return this;
    }
    @Override public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException
    {
      java.lang.String descriptor = DESCRIPTOR;
      switch (code)
      {
        case INTERFACE_TRANSACTION:
        {
          reply.writeString(descriptor);
          return true;
        }
        case TRANSACTION_onStartInstallApplication:
        {
          data.enforceInterface(descriptor);
          this.onStartInstallApplication();
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onStartExtractObb:
        {
          data.enforceInterface(descriptor);
          this.onStartExtractObb();
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onStartCopyObb:
        {
          data.enforceInterface(descriptor);
          this.onStartCopyObb();
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onStartCofiguringDevice:
        {
          data.enforceInterface(descriptor);
          this.onStartCofiguringDevice();
          reply.writeNoException();
          return true;
        }
        default:
        {
          return super.onTransact(code, data, reply, flags);
        }
      }
    }
    private static class Proxy implements com.samsung.dct.sta.service.IRetailMediaInstallerCallback
    {
      private android.os.IBinder mRemote;
      Proxy(android.os.IBinder remote)
      {
        mRemote = remote;
      }
      @Override public android.os.IBinder asBinder()
      {
        return mRemote;
      }
      public java.lang.String getInterfaceDescriptor()
      {
        return DESCRIPTOR;
      }
      @Override public void onStartInstallApplication() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onStartInstallApplication, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onStartInstallApplication();
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void onStartExtractObb() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onStartExtractObb, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onStartExtractObb();
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void onStartCopyObb() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onStartCopyObb, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onStartCopyObb();
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void onStartCofiguringDevice() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onStartCofiguringDevice, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onStartCofiguringDevice();
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      public static com.samsung.dct.sta.service.IRetailMediaInstallerCallback sDefaultImpl;
    }
    static final int TRANSACTION_onStartInstallApplication = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_onStartExtractObb = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    static final int TRANSACTION_onStartCopyObb = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
    static final int TRANSACTION_onStartCofiguringDevice = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
    public static boolean setDefaultImpl(com.samsung.dct.sta.service.IRetailMediaInstallerCallback impl) {
      if (Stub.Proxy.sDefaultImpl == null && impl != null) {
        Stub.Proxy.sDefaultImpl = impl;
        return true;
      }
      return false;
    }
    public static com.samsung.dct.sta.service.IRetailMediaInstallerCallback getDefaultImpl() {
      return Stub.Proxy.sDefaultImpl;
    }
  }
  public void onStartInstallApplication() throws android.os.RemoteException;
  public void onStartExtractObb() throws android.os.RemoteException;
  public void onStartCopyObb() throws android.os.RemoteException;
  public void onStartCofiguringDevice() throws android.os.RemoteException;
}
