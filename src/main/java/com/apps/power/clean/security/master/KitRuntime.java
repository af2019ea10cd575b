package com.apps.power.clean.security.master;

import android.content.Context;
import android.os.Handler;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Runs the app's kit modules (analytics): install() keeps the one runtime of the process and
 * starts each module once on the executor, then tells the InitCallback.
 */
public final class KitRuntime {
    private static volatile KitRuntime instance;

    public final Context context;
    public final Map<Class<? extends KitModule>, KitModule> kits;
    public final PriorityExecutor executor;
    public final Handler mainHandler;
    public final KitLogger logger;
    public final boolean debuggable;
    public final InitCallback initCallback;
    public final IdentityManager identityManager;

    public KitRuntime(Context context, Map<Class<? extends KitModule>, KitModule> kits, PriorityExecutor executor,
                      Handler mainHandler, KitLogger logger, boolean debuggable, InitCallback initCallback,
                      IdentityManager identityManager) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.kits = kits;
        this.executor = executor;
        this.mainHandler = mainHandler;
        this.logger = logger;
        this.debuggable = debuggable;
        this.initCallback = initCallback;
        this.identityManager = identityManager;
    }

    public static Map<Class<? extends KitModule>, KitModule> mapKits(Collection<? extends KitModule> kits) {
        Map<Class<? extends KitModule>, KitModule> map = new HashMap<>(kits.size());
        for (KitModule kit : kits) {
            map.put(kit.getClass(), kit);
        }
        return map;
    }

    public static KitRuntime getInstance() {
        return instance;
    }

    @SuppressWarnings("unchecked")
    public static <T extends KitModule> T getKit(Class<T> type) {
        KitRuntime runtime = instance;
        return runtime == null ? null : (T) runtime.kits.get(type);
    }

    /**
     * Only the first runtime installed in a process is kept.
     */
    public static synchronized KitRuntime install(KitRuntime runtime) {
        if (instance == null) {
            instance = runtime;
            runtime.start();
        }
        return instance;
    }

    private void start() {
        for (final KitModule kit : kits.values()) {
            kit.context = context;
            kit.runtime = this;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    for (KitModule kit : kits.values()) {
                        kit.onInit();
                        logger.d("KitRuntime", "Initialized " + kit.getIdentifier() + " " + kit.getVersion());
                    }
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            initCallback.onSuccess();
                        }
                    });
                } catch (final Exception e) {
                    logger.e("KitRuntime", "Kit initialization failed", e);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            initCallback.onFailure(e);
                        }
                    });
                }
            }
        });
    }

    /**
     * Builder whose fields MainApplication fills in; the unset ones get defaults there.
     */
    public static final class Builder {
        public final Context context;
        public KitModule[] kits;
        public PriorityExecutor executor;
        public Handler mainHandler;
        public KitLogger logger;
        public boolean debuggable;
        public String appId;
        public String installId;
        public InitCallback initCallback;

        public Builder(Context context) {
            if (context == null) {
                throw new IllegalArgumentException("Context must not be null.");
            }
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }
}
