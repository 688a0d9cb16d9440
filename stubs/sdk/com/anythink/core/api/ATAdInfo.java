// Stand-in for the AnyThink SDK's ATAdInfo (com.anythink.core.api): the shown ad's info.
package com.anythink.core.api;

public class ATAdInfo {
}
