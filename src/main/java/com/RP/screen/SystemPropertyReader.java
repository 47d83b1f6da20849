package com.RP.screen;

import java.lang.reflect.Method;

@SuppressWarnings({"rawtypes","unchecked"})
public class SystemPropertyReader {
    private static Method getPropertyMethod;


    private static SystemPropertyReader instance;

    /**
     * Constructor to initialize the internal methods
     */
    private SystemPropertyReader() {

        Class systemPropertyClazz = loadClassByName("android.os.SystemProperties");
        getPropertyMethod = findGetMethod(systemPropertyClazz);
    }

    /**
     * loadClassByName
     *
     * @param name class name
     * @return the related Class
     */
    private Class loadClassByName(String name) {
        Class clz = null;
        try {
            clz = Class.forName(name);
        } catch (ClassNotFoundException e) {
            // fall back to the system class loader
            try {
                clz = ClassLoader.getSystemClassLoader().loadClass(name);
            } catch (ClassNotFoundException ex) {
            }
        }
        return clz;
    }

    /**
     * enable creating singleton instance for the cases where internal Methods are static
     *
     * @return singleton instance
     */
    public static SystemPropertyReader getInstance() {
        if (instance == null) {
            synchronized (SystemPropertyReader.class) {
                instance = new SystemPropertyReader();
            }
        }
        return instance;
    }

    /**
     * find and return the static 'get' method of android.os.SystemProperties
     *
     * @param systemPropertyClazz android.os.SystemProperties class
     * @return the static 'get' of android.os.SystemProperties
     */
    private Method findGetMethod(Class systemPropertyClazz) {

        Method getMethod = null;
        if (systemPropertyClazz != null) {
            try {
                getMethod = systemPropertyClazz.getMethod("get", String.class);
            } catch (Exception ignored) {
            }
        }
        return getMethod;
    }

    /**
     * read the property
     *
     * @param propertyName property name
     * @return property value if it's available otherwise an empty string
     */
    public final String getProperty(String propertyName) {
        String propertyValue = "";
        if (propertyName != null) {
            try {
                Object invokeResult = null;
                if (getPropertyMethod != null) {
                    invokeResult = getPropertyMethod.invoke(null, propertyName);
                }
                if (invokeResult != null) {
                    propertyValue = ((String) invokeResult).trim();
                }

            } catch (Exception ignored) {
            }
        }
        return propertyValue;
    }
}
