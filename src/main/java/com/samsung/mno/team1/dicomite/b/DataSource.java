package com.samsung.mno.team1.dicomite.b;

import android.content.Context;
import android.content.Intent;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * A source of images that is opened by starting its activity
 *
 */
public class DataSource {
    /**
     * Static and insertion-ordered, so sources are listed in the order their constructors ran,
     * until clearRegistry.
     */
    private static HashSet<DataSource> registry = new LinkedHashSet<DataSource>();

    /**
     * Set by subclass constructors only after super() and register() have run, so it is null until
     * then.
     */
    Context context;

    private String name;
    private String path;
    private int iconRes;
    private Class activityClass;
    /**
     * Set to true by subclasses that browse a file-system path; false otherwise.
     */
    protected boolean storage;

    /**
     * 
     * Constructor used to instantiate a DataSource object
     * 
     */
    protected DataSource(String name, String path, int iconRes, Class activityClass) {
        this.name = name;
        this.path = path;
        this.iconRes = iconRes;
        this.activityClass = activityClass;
    }

    /**
     * Adds the source to the registry
     */
    synchronized boolean register(DataSource source) {
        // equals and hashCode are not overridden, so every new instance is added, even one with
        // the same path.
        return (registry != null) ? registry.add(source) : false;
    }

    /**
     * Returns the path to the corresponding source.
     */
    String getPath() {
        return path;
    }

    /**
     * Returns the name of the DataSource object
     */
    public String getName() {
        return name;
    }

    /**
     * Returns the icon resource ID used as a thumbnail for the source
     * to the corresponding source.
     */
    public int getIconRes() {
        return iconRes;
    }

    /**
     * Returns the activity class started for this DataSource instance.
     */
    private Class getActivityClass() {
        return activityClass;
    }

    /**
     * 
     * Returns true is Data Source is a storage unit.
     *
     */
    public boolean isStorage() {
        return storage;
    }

    /**
     * Creates an intent that starts this source's activity
     */
    public Intent createIntent() {
        // context must already be set by the subclass constructor.
        return new Intent(context, getActivityClass());
    }

    /**
     * Returns the current registry
     */
    public static Set<DataSource> getRegistry() {
        // Returns the live set, not a copy, so callers see later registrations and clearing.
        return registry;
    }

    /**
     * Clears the registry
     */
    public static void clearRegistry() {
        if (registry != null) {
            registry.clear();
        }
    }

}
