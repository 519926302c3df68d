/*
 * Declares an empty class; unlike the other contracts, it defines no interfaces.
 */
package com.xu.news.video.contract;

public class EmptyContract {
}
