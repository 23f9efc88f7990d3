/*
 * This file is auto-generated.  DO NOT MODIFY.
 */
package com.samsung.dct.sta.service;
public interface IRetailAgentService extends android.os.IInterface
{
  /** Default implementation for IRetailAgentService. */
  public static class Default implements com.samsung.dct.sta.service.IRetailAgentService
  {
    @Override public long getAutoResetTimer() throws android.os.RemoteException
    {
      return 0L;
    }
    @Override public void setAutoResetTimer(int timer) throws android.os.RemoteException
    {
    }
    @Override public boolean isRetailModeDisabled() throws android.os.RemoteException
    {
      return false;
    }
    @Override public void retailModeOnOff(boolean on) throws android.os.RemoteException
    {
    }
    @Override public boolean installRetailFiles(java.lang.String password, java.lang.String carrierDirName, com.samsung.dct.sta.service.IRetailMediaInstallerCallback callback) throws android.os.RemoteException
    {
      return false;
    }
    @Override
    public android.os.IBinder asBinder() {
      return null;
    }
  }
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements com.samsung.dct.sta.service.IRetailAgentService
  {
    private static final java.lang.String DESCRIPTOR = "com.samsung.dct.sta.service.IRetailAgentService";
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an com.samsung.dct.sta.service.IRetailAgentService interface,
     * generating a proxy if needed.
     */
    public static com.samsung.dct.sta.service.IRetailAgentService asInterface(android.os.IBinder obj)
    {
      if ((obj==null)) {
        return null;
      }
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof com.samsung.dct.sta.service.IRetailAgentService))) {
        return ((com.samsung.dct.sta.service.IRetailAgentService)iin);
      }
      return new com.samsung.dct.sta.service.IRetailAgentService.Stub.Proxy(obj);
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
        case TRANSACTION_getAutoResetTimer:
        {
          data.enforceInterface(descriptor);
          long _result = this.getAutoResetTimer();
          reply.writeNoException();
          reply.writeLong(_result);
          return true;
        }
        case TRANSACTION_setAutoResetTimer:
        {
          data.enforceInterface(descriptor);
          int _arg0;
          _arg0 = data.readInt();
          this.setAutoResetTimer(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_isRetailModeDisabled:
        {
          data.enforceInterface(descriptor);
          boolean _result = this.isRetailModeDisabled();
          reply.writeNoException();
          reply.writeInt(((_result)?(1):(0)));
          return true;
        }
        case TRANSACTION_retailModeOnOff:
        {
          data.enforceInterface(descriptor);
          boolean _arg0;
          _arg0 = (0!=data.readInt());
          this.retailModeOnOff(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_installRetailFiles:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          java.lang.String _arg1;
          _arg1 = data.readString();
          com.samsung.dct.sta.service.IRetailMediaInstallerCallback _arg2;
          _arg2 = com.samsung.dct.sta.service.IRetailMediaInstallerCallback.Stub.asInterface(data.readStrongBinder());
          boolean _result = this.installRetailFiles(_arg0, _arg1, _arg2);
          reply.writeNoException();
          reply.writeInt(((_result)?(1):(0)));
          return true;
        }
        default:
        {
          return super.onTransact(code, data, reply, flags);
        }
      }
    }
    private static class Proxy implements com.samsung.dct.sta.service.IRetailAgentService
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
      @Override public long getAutoResetTimer() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        long _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getAutoResetTimer, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().getAutoResetTimer();
          }
          _reply.readException();
          _result = _reply.readLong();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public void setAutoResetTimer(int timer) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(timer);
          boolean _status = mRemote.transact(Stub.TRANSACTION_setAutoResetTimer, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().setAutoResetTimer(timer);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public boolean isRetailModeDisabled() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        boolean _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_isRetailModeDisabled, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().isRetailModeDisabled();
          }
          _reply.readException();
          _result = (0!=_reply.readInt());
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public void retailModeOnOff(boolean on) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(((on)?(1):(0)));
          boolean _status = mRemote.transact(Stub.TRANSACTION_retailModeOnOff, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().retailModeOnOff(on);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public boolean installRetailFiles(java.lang.String password, java.lang.String carrierDirName, com.samsung.dct.sta.service.IRetailMediaInstallerCallback callback) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        boolean _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(password);
          _data.writeString(carrierDirName);
          _data.writeStrongBinder((((callback!=null))?(callback.asBinder()):(null)));
          boolean _status = mRemote.transact(Stub.TRANSACTION_installRetailFiles, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().installRetailFiles(password, carrierDirName, callback);
          }
          _reply.readException();
          _result = (0!=_reply.readInt());
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      public static com.samsung.dct.sta.service.IRetailAgentService sDefaultImpl;
    }
    static final int TRANSACTION_getAutoResetTimer = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_setAutoResetTimer = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    static final int TRANSACTION_isRetailModeDisabled = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
    static final int TRANSACTION_retailModeOnOff = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
    static final int TRANSACTION_installRetailFiles = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
    public static boolean setDefaultImpl(com.samsung.dct.sta.service.IRetailAgentService impl) {
      if (Stub.Proxy.sDefaultImpl == null && impl != null) {
        Stub.Proxy.sDefaultImpl = impl;
        return true;
      }
      return false;
    }
    public static com.samsung.dct.sta.service.IRetailAgentService getDefaultImpl() {
      return Stub.Proxy.sDefaultImpl;
    }
  }
  public long getAutoResetTimer() throws android.os.RemoteException;
  public void setAutoResetTimer(int timer) throws android.os.RemoteException;
  public boolean isRetailModeDisabled() throws android.os.RemoteException;
  public void retailModeOnOff(boolean on) throws android.os.RemoteException;
  public boolean installRetailFiles(java.lang.String password, java.lang.String carrierDirName, com.samsung.dct.sta.service.IRetailMediaInstallerCallback callback) throws android.os.RemoteException;
}
