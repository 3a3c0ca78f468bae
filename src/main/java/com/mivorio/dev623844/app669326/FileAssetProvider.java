/*
 * Content provider serving files from the app's assets. The URI path without its leading slash
 * names the asset. Both open methods resolve it through the AssetManager set in onCreate. query
 * returns a one-row cursor with name, optional size, MIME type and data columns. Every URI is
 * typed as JPEG. The write operations change nothing and report 0 rows or a null URI.
 */
package com.mivorio.dev623844.app669326;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider
{
    /**
     * Set in onCreate and used by every read method, so onCreate must have run first.
     */
    private AssetManager assetManager;

    private static String describeOpenError(Uri uri)
    {
        return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs)
    {
        return 0;
    }

    @Override
    public String getType(Uri uri)
    {
        // Same type for every URI, whatever asset it names.
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values)
    {
        return null;
    }

    @Override
    public boolean onCreate()
    {
        assetManager = getContext().getAssets();
        return true;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException
    {
        AssetFileDescriptor result;
        // A URI path of /photos/cat.jpg opens the asset photos/cat.jpg; the mode argument isn't
        // consulted.
        String path = uri.getPath().substring(1);

        if(path != null)
        {
            try
            {
                result = assetManager.openFd(path);
            }
            catch(IOException e)
            {
                // Open failures become the declared FileNotFoundException, with a message built
                // from the unable_to_open_file string.
                throw new FileNotFoundException(describeOpenError(uri));
            }
        }
        else throw new FileNotFoundException(describeOpenError(uri));

        return result;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode)
    {
        return null;
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException
    {
        AssetFileDescriptor result;
        // Same lookup as openAssetFile; the MIME filter and options aren't consulted.
        String path = uri.getPath().substring(1);

        if(path != null)
        {
            try
            {
                result = assetManager.openFd(path);
            }
            catch(IOException e)
            {
                throw new FileNotFoundException(describeOpenError(uri));
            }
        }
        else throw new FileNotFoundException(describeOpenError(uri));

        return result;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
    {
        // Stays 0 if the asset can't be opened or is empty; the SIZE column is then left out
        // instead of reporting 0.
        long size = 0;
        String path = uri.getPath().substring(1);

        if(path != null)
        {
            try
            {
                // Opened only to read its length and closed straight away; close errors are
                // ignored once the length is known.
                AssetFileDescriptor assetFileDescriptor = assetManager.openFd(path);

                if(assetFileDescriptor != null)
                {
                    size = assetFileDescriptor.getLength();

                    try
                    {
                        assetFileDescriptor.close();
                    }
                    catch(IOException e)
                    {
                    }
                }
            }
            catch(IOException e)
            {
            }
        }

        String[] columns = size == 0 ? new String[]{
                OpenableColumns.DISPLAY_NAME,
                MediaStore.MediaColumns.MIME_TYPE,
                MediaStore.MediaColumns.DATA,
        } : new String[]{
                OpenableColumns.DISPLAY_NAME,
                OpenableColumns.SIZE,
                MediaStore.MediaColumns.MIME_TYPE,
                MediaStore.MediaColumns.DATA,
        };

        MatrixCursor matrixCursor = new MatrixCursor(columns);

        // The single row repeats the last path segment as both display name and DATA; for
        // /photos/cat.jpg both are cat.jpg.
        matrixCursor.addRow(size == 0 ? new Object[]{
                uri.getLastPathSegment(),
                "image/jpeg",
                uri.getLastPathSegment(),
        } : new Object[]{
                uri.getLastPathSegment(),
                size,
                "image/jpeg",
                uri.getLastPathSegment(),
        });

        return matrixCursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
    {
        return 0;
    }
}
