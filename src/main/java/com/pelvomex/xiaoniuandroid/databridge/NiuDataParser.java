/*
 * Collects the key/value map of one service request plus any attachment files. Callers fill it
 * with setData or initData and pass getData() to NiuAsyncHttp. getData returns the live map, not a
 * copy, so later setData calls change what it holds.
 */
package com.pelvomex.xiaoniuandroid.databridge;

import com.pelvomex.xiaoniuandroid.model.NiuFileInfo;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;

/** The request data of one service: values by key, plus the files to upload before sending. */
public class NiuDataParser {

    private final int _nService;
    private final HashMap<String, Object> _data = new HashMap<String, Object>();
    private final ArrayList<NiuFileInfo> _arrAttachmentFile = new ArrayList<NiuFileInfo>();

    public NiuDataParser(int nService) {
        _nService = nService;
    }

    public int getService() {
        return _nService;
    }

    public void setData(String key, Object value) {
        _data.put(key, value);
    }

    public HashMap<String, Object> getData() {
        return _data;
    }

    public Object getDataByKey(String key) {
        return _data.get(key);
    }

    /** Stores each field of the bean (superclasses too) under its name, as the Java object itself. */
    public void initData(Object bean) {
        // The walk stops before Object, so Object's own fields are never read; a null bean throws
        // at getClass.
        for (Class<?> cls = bean.getClass(); cls != Object.class; cls = cls.getSuperclass()) {
            for (Field field : cls.getDeclaredFields()) {
                // Keys already present win. Subclass fields are read first and hide same-named
                // superclass fields, and values set before initData are kept. Static fields are
                // skipped.
                if (Modifier.isStatic(field.getModifiers()) || _data.containsKey(field.getName())) {
                    continue;
                }
                // setAccessible lets private fields be read; a refused access is rethrown
                // unchecked.
                field.setAccessible(true);
                try {
                    _data.put(field.getName(), field.get(bean));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    public void addAttachmentFile(NiuFileInfo fileInfo) {
        _arrAttachmentFile.add(fileInfo);
    }

    public ArrayList<NiuFileInfo> getAttachmentFiles() {
        return _arrAttachmentFile;
    }
}
