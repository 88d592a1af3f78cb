/*
 * Declares the mod entry class with its mod id and a shared logger; its constructor does nothing.
 */
package org.hp.jei_malum;

import com.mojang.logging.LogUtils;

import net.neoforged.fml.common.Mod;

import org.slf4j.Logger;

@Mod(Jei_malum.MODID)
public class Jei_malum {
    public static final String MODID = "jei_malum";
    public static final Logger LOGGER = LogUtils.getLogger();

    public Jei_malum() {}
}
