/*
 * Adds nothing to the support library FileProvider it extends.
 */
package com.mivorio.dev623844.app669326;

import android.support.v4.content.FileProvider;

public class FileProviderWrapper extends FileProvider
{
}
