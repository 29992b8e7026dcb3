/*
 * Declares a FileProvider subclass that adds no behaviour of its own.
 */
package com.dramerel.mp3cutter.Utill;

import androidx.core.content.FileProvider;

public class EasyFileProvider extends FileProvider
{
}
