/*
 * Gives this package a Launcher class whose behavior comes entirely from LauncherBase.
 */
package com.lanmetia.PEDSEMS;

import com.lanmetia.common.LauncherBase;

public class Launcher extends LauncherBase
{
}
