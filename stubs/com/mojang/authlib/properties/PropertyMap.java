// Stand-in for Mojang's authlib, which the server bundles and no registry serves.
package com.mojang.authlib.properties;

import java.util.HashMap;

public class PropertyMap extends HashMap<String, Property>
{
}
