/*
 * Connects an Android client to a remote service through a numeric state machine held in
 * connectionState and guarded by lock. connect() stores a listener and enters state 2. That branch
 * of setState builds a ConnectionHolder, records ConnectionInfo and asks the supervisor to bind; a
 * failed bind is reported as a ConnectionHandler message. getServiceFromBroker then builds a
 * ServiceRequest from the subclass hooks and sends it to the broker, turning failures into handler
 * messages. disconnect() bumps connectionCounter, detaches listener holders, drops the broker and
 * returns to state 1, which unbinds.
 */
package client.connection;

import android.accounts.Account;
import android.content.Context;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;

import androidx.annotation.RecentlyNonNull;
import androidx.annotation.RecentlyNullable;

import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import javax.annotation.concurrent.GuardedBy;

import api.ApiCallback;
import api.ApiCallbackRunnable;
import common.Availability;
import common.ConnectionOutcome;
import common.ServiceFeature;
import common.ServicesVersion;
import lookup.DynamicLookupClient;

public abstract class BoundServiceClient<T extends IInterface> {

    /**
     * Shared zero-length array: the default from getRequiredFeatures and the value always put in
     * request.featureNames.
     */
    public static final ServiceFeature[] emptyArray = new ServiceFeature[0];

    public final ConnectionSupervisor connectionCallbacks;
    public final ServiceMarker connectionFailedListener;

    public final ConnectionMarker connectionCallbacksMarker;
    public final String logTag;

    public final Context context;
    public final ConnectionHandler handler;
    /**
     * Passed unchanged into every ServiceRequest built by getServiceFromBroker.
     */
    public final int clientVersion;

    @GuardedBy("mLock")
    public ConnectionHolder currentConnection;

    @GuardedBy("mLock")
    public T service;

    @GuardedBy("mServiceBrokerLock")
    public ServiceBroker serviceBroker;

    /**
     * Replaced on each entry into state 2 or 3 and read back when unbinding, so it describes the
     * most recent bind attempt.
     */
    public ConnectionInfo connectionInfo;
    /**
     * Volatile so setServiceName can store it from any thread without taking lock.
     */
    public volatile String packageName;
    public volatile String requestTag;

    public ConnectionOutcome lastConnectionResult;
    public boolean reconnecting;
    /**
     * Volatile and read once by getAvailableFeatures; null there yields a null feature list.
     */
    public volatile ConnectionStatus resolution;
    @RecentlyNonNull
    public AtomicInteger connectionCounter;

    @RecentlyNonNull
    public BrokerResultListener connectionCallback;

    @GuardedBy("mLock")
    public int connectionState;

    public final Object lock;
    public final Object serviceBrokerLock;

    /**
     * Synchronized on itself rather than on lock; disconnect empties it.
     */
    public final ArrayList<ListenerHolder<?>> listenerHolders;

    public BoundServiceClient(@RecentlyNonNull Context context, @RecentlyNonNull Looper looper,
                              @RecentlyNonNull DefaultConnectionSupervisor connectionCallbacks, int clientVersion,
                              ServiceMarkerAdapter connectionFailedListener,
                              ConnectionMarkerAdapter connectionCallbacksMarker,
                              String logTag
    ) {
        Object availability = Availability.INSTANCE;
        this.packageName = null;
        this.lock = new Object();
        this.serviceBrokerLock = new Object();
        this.listenerHolders = new ArrayList<>();
        // Starting in state 1 with no holder means the first connect() binds without unbinding
        // anything.
        this.connectionState = 1;
        this.lastConnectionResult = null;
        this.reconnecting = false;
        this.resolution = null;
        this.connectionCounter = new AtomicInteger(0);

        // Context, looper and supervisor are checked in that order; the looper is not stored, only
        // used to build the handler.
        if (context == null) {
            throw new NullPointerException("Context must not be null");
        }
        this.context = context;
        if (looper == null) {
            throw new NullPointerException("Looper must not be null");
        }
        if (connectionCallbacks == null) {
            throw new NullPointerException("Supervisor must not be null");
        }
        this.connectionCallbacks = connectionCallbacks;
        // The handler receives this client, so bind and broker failures posted later are handled
        // on the given looper.
        this.handler = new ConnectionHandler(this, looper);
        this.clientVersion = clientVersion;
        this.connectionFailedListener = connectionFailedListener;
        this.connectionCallbacksMarker = connectionCallbacksMarker;
        this.logTag = logTag;
    }

    public final boolean isReady() {
        return true;
    }

    @RecentlyNullable
    public abstract T createServiceInterface(@RecentlyNonNull IBinder service);

    public abstract String getStartServiceAction();

    public abstract String getServiceDescriptor();

    /**
     * For clients that are DynamicLookupClient subclasses, setState rejects values below the
     * threshold it checks when entering state 2 or 3.
     */
    public int getMinApkVersion() {
        return ServicesVersion.VERSION_CODE;
    }

    /**
     * When true, getServiceFromBroker attaches an account and the accessor's binder to the
     * request.
     */
    public boolean requiresAccount() {
        return false;
    }

    @RecentlyNonNull
    public Set<Scope> getScopes() {
        return Collections.emptySet();
    }

    @RecentlyNonNull
    public Bundle getExtraArgs() {
        return new Bundle();
    }

    @RecentlyNullable
    public Account getAccount() {
        return null;
    }

    @RecentlyNonNull
    public ServiceFeature[] getRequiredFeatures() {
        return emptyArray;
    }

    public final void connect(@RecentlyNonNull BrokerResultListener connectionCallback) {
        // The listener is stored before setState so it is in place before any bind outcome can
        // arrive.
        this.connectionCallback = connectionCallback;
        setState(2, null);
    }

    @RecentlyNonNull
    public final T getService() throws DeadObjectException {
        T localService;
        synchronized (lock) {
            // State 5 is tested before the connected check, so a dead service is reported as
            // DeadObjectException rather than IllegalStateException.
            if (connectionState == 5) {
                throw new DeadObjectException();
            }
            if (!isConnected()) {
                throw new IllegalStateException("Not connected. Call connect() and wait for onConnected() to be called.");
            }
            // The reference is copied under lock and returned outside it, so a later disconnect
            // cannot null what the caller receives.
            localService = this.service;
            Checks.checkNotNull(localService, "Client is connected but service is null");
        }
        return localService;
    }

    public final void setServiceName(@RecentlyNonNull String value) {
        this.packageName = value;
        // Storing the name always tears down any current connection and leaves the client in state
        // 1.
        disconnect();
    }

    public final void disconnect() {
        // Incremented first, so callbacks and messages stamped earlier carry an older generation
        // than anything created after this call.
        connectionCounter.incrementAndGet();
        synchronized (listenerHolders) {
            int size = listenerHolders.size();
            for (int i = 0; i < size; i++) {
                ListenerHolder<?> holder = listenerHolders.get(i);
                synchronized (holder) {
                    // Each listener is cleared under its holder's own monitor, so a holder running
                    // concurrently sees either its listener or null.
                    holder.listener = null;
                }
            }
            listenerHolders.clear();
        }
        synchronized (serviceBrokerLock) {
            serviceBroker = null;
        }
        setState(1, null);
    }

    public final void postCallback(@RecentlyNonNull ApiCallback callback) {
        // Posted to the handler of the callback's own manager, not to this client's handler.
        callback.source.manager.handler.post(new ApiCallbackRunnable(callback));
    }

    @RecentlyNonNull
    public final String checkPackage() {
        // Only a connected client that has recorded connectionInfo passes; the returned package is
        // the fixed string used for binding.
        if (!isConnected() || this.connectionInfo == null) {
            throw new RuntimeException("Failed to connect when checking package");
        }
        return "com.google.android.gms";
    }

    public final boolean isConnected() {
        synchronized (lock) {
            return connectionState == 4;
        }
    }

    public final boolean isConnecting() {
        synchronized (lock) {
            return (connectionState == 2) || (connectionState == 3);
        }
    }

    // Moves the client to the given state only if it is still in the expected one.
    public static boolean setStateIfCurrent(BoundServiceClient client, int expectedState, int newState,
                                            IInterface newService) {
        // The compare and the set happen under the same lock; setState takes it again, which Java
        // monitors allow.
        synchronized (client.lock) {
            boolean replaced;
            if (client.connectionState != expectedState) {
                replaced = false;
            } else {
                // Example: state 3, expected 3, new state 4 with a service gives true; state 1
                // with expected 3 leaves everything unchanged and gives false.
                client.setState(newState, newService);
                replaced = true;
            }
            return replaced;
        }
    }

    public final void setState(int newState, T newService) {
        // Only the connected state (4) carries a service.
        boolean isConnectedState = (newState == 4);
        boolean isStateRequiresService = (newService != null);

        // The service must be non-null exactly when the new state is 4: setState(4, null) and
        // setState(1, service) both throw before any field changes.
        if (isConnectedState != isStateRequiresService) {
            throw new IllegalArgumentException();
        }
        synchronized (lock) {
            connectionState = newState;
            service = newService;
            switch (newState) {
                case 1:
                    // Unbinds with the same action, package, flag value and lookup mode that the
                    // bind used, then forgets the holder.
                    if (currentConnection != null) {
                        ConnectionSupervisor supervisor = connectionCallbacks;
                        String name = connectionInfo.startServiceAction;
                        Checks.checkNotNull(name);
                        supervisor.unbindService(name, "com.google.android.gms", 4225, currentConnection, connectionInfo.useDynamicLookup);
                        currentConnection = null;
                    }
                    break;
                case 2:
                case 3:
                    // Reached when connect() runs while a holder still exists: the old binding is
                    // released and the counter advanced, so the old holder's generation no longer
                    // matches.
                    if (currentConnection != null) {
                        if(connectionInfo != null) {
                            String action = connectionInfo.startServiceAction;
                            Log.e("GmsClient", new StringBuilder(70 + String.valueOf(action).length() + "com.google.android.gms".length()).append("Calling connect() while still connected, missing disconnect() for ").append(action).append(" on ").append("com.google.android.gms").toString());
                            ConnectionSupervisor supervisor = connectionCallbacks;
                            String name = connectionInfo.startServiceAction;
                            Checks.checkNotNull(name);
                            supervisor.unbindService(name, "com.google.android.gms", 4225, currentConnection, connectionInfo.useDynamicLookup);
                            connectionCounter.incrementAndGet();
                        }
                    }

                    // The new holder is stamped with the current generation, including any
                    // increment just made above.
                    currentConnection = new ConnectionHolder(this, connectionCounter.get());
                    String startAction = getStartServiceAction();
                    Object supervisorLock = ConnectionSupervisor.LOCK;
                    // Dynamic lookup is chosen purely by the subclass type, not by a flag.
                    boolean dynamicLookup = this instanceof DynamicLookupClient;
                    connectionInfo = new ConnectionInfo(startAction, dynamicLookup);

                    if (dynamicLookup && getMinApkVersion() < 17895000) {
                        String test = String.valueOf(connectionInfo.startServiceAction);
                        throw new IllegalStateException(test.length() != 0 ? "Internal Error, the minimum apk version of this BaseGmsClient is too low to support dynamic lookup. Start service action: ".concat(test) : new String("Internal Error, the minimum apk version of this BaseGmsClient is too low to support dynamic lookup. Start service action: "));
                    }

                    ConnectionSupervisor supervisor = connectionCallbacks;
                    String serviceAction = connectionInfo.startServiceAction;
                    Checks.checkNotNull(serviceAction);
                    // Without a logTag the supervisor receives the context's class name as the
                    // client name.
                    String clientName = logTag == null
                            ? context.getClass().getName()
                            : logTag;
                    boolean useDynamicLookup = connectionInfo.useDynamicLookup;
                    // On a false return no exception is thrown; failure is delivered as message 7
                    // carrying a BindFailedTask with code 16 and the current generation.
                    if (!supervisor.bindService(new SharedRef(serviceAction, 4225, "com.google.android.gms", useDynamicLookup), currentConnection,
                            clientName)) {
                        String name = this.connectionInfo.startServiceAction;

                        Log.e("GmsClient",
                                new StringBuilder(34 + String.valueOf(name).length()
                                        + "com.google.android.gms".length()).append("unable to connect to service: ").append(name)
                                        .append(" on ").append("com.google.android.gms").toString());

                        handler.sendMessage(handler.obtainMessage(7, connectionCounter.get(), -1, new BindFailedTask(this, 16)));
                        break;
                    }
                    break;
                case 4:
                    // Redundant with the pairing check above, but keeps state 4 from ever storing
                    // a null service.
                    Checks.checkNotNull(newService);
                    System.currentTimeMillis();
                    break;
            }
        }
    }

    public final void getServiceFromBroker(AccountAccessor accessor, @RecentlyNonNull Set<Scope> scopes) {
        Bundle extraArgs = getExtraArgs();

        ServiceRequest request = new ServiceRequest(clientVersion, requestTag);
        request.callingPackage = this.context.getPackageName();
        request.extras = extraArgs;
        // A null scope set leaves request.scopes at whatever ServiceRequest set it to.
        if (scopes != null) {
            request.scopes = scopes.toArray(new Scope[scopes.size()]);
        }

        if (requiresAccount()) {
            Account account = getAccount();

            // With no account from the subclass, a placeholder account is sent instead of null.
            request.account = account == null ? new Account("<<default account>>", "com.google") : account;
            if (accessor != null) {
                request.callbackBinder = accessor.asBinder();
            }
        }
        request.featureNames = emptyArray;
        request.clientFeatures = getRequiredFeatures();

        try {
            // The broker is read under serviceBrokerLock, so disconnect cannot null it halfway
            // through the call; a null broker is only logged.
            synchronized (serviceBrokerLock) {
                if (serviceBroker != null) {
                    serviceBroker.getService(new BrokerCallbacks(this, connectionCounter.get()), request);
                } else {
                    Log.w("GmsClient", "mServiceBroker is null, client disconnected");
                }
                // Success and the null-broker case both return here, so the code after the try
                // only runs after a RemoteException or non-security RuntimeException.
                return;
            }
        } catch (DeadObjectException deadObjectException) {
            Log.w("GmsClient", "IGmsServiceBroker.getService failed", deadObjectException);

            handler.sendMessage(handler.obtainMessage(6, connectionCounter.get(), 3));
            return;
        } catch (SecurityException securityException) {
            // SecurityException is a RuntimeException, so catching it first keeps the general
            // clause below from swallowing it.
            throw securityException;
        } catch (RemoteException | RuntimeException remoteException) {
            Log.w("GmsClient", "IGmsServiceBroker.getService failed", remoteException);
        }

        ConnectionHandler connectionHandler = handler;
        int counter = connectionCounter.get();

        // Other failures are reported as message 1 carrying a ServiceResultTask with code 8,
        // stamped with the current generation.
        connectionHandler.sendMessage(connectionHandler.obtainMessage(1, counter, -1, new ServiceResultTask(this, 8, null, null)));
    }

    @RecentlyNullable
    public final ServiceFeature[] getAvailableFeatures() {
        // The volatile field is read once, so the null test and the features access use the same
        // object.
        ConnectionStatus status = resolution;

        return status == null ? null : status.features;
    }

    @RecentlyNullable

    public final String getPackageName()

    {
        return this.packageName;
    }

    /**
     * Status code 0 starts the broker request with the subclass scopes and no account accessor;
     * any other outcome goes to the adapter's callbacks if a marker was given.
     */
    public final class ServiceBrokerCallback
            implements BrokerResultListener {

        @Override
        public final void onConnected(@RecentlyNonNull ConnectionOutcome connectionResult) {
            if (connectionResult.statusCode == 0)

            {
                BoundServiceClient<T> outer = BoundServiceClient.this;

                outer.getServiceFromBroker(null, outer.getScopes());
                return;
            }
            ConnectionMarker caster = BoundServiceClient.this.connectionCallbacksMarker;
            if (caster != null) {
                ((ConnectionMarkerAdapter) caster).connectionCallbacks.onResult(connectionResult);
            }
        }
    }

    /**
     * Empty marker type; only ConnectionMarkerAdapter instances reach it through the constructor.
     */
    public abstract interface ConnectionMarker {
    }

    /**
     * Empty marker type stored as connectionFailedListener and not read anywhere in this class.
     */
    public abstract interface ServiceMarker {
    }

    /**
     * Receives the outcome of a connection attempt; ServiceBrokerCallback is the implementation in
     * this class.
     */
    public abstract interface BrokerResultListener {
        public abstract void onConnected(@RecentlyNonNull ConnectionOutcome connectionResult);
    }
}
