package com.supersonic.cacheengine;

/**
 * ICache interface masks ICacheObjectsContainer & IQuantifiable sub interfaces
 * in uniform way
 */
interface ICache extends ICacheObjectsContainer, IQuantifiable
{
}
