/*
 * Maps NetworkDataError ordinals to switch case numbers: PARSE_ERROR maps to 1, IO_ERROR maps to
 * 2, and every other constant stays 0.
 */
package com.pelvazo.common.view;

import com.pelvazo.common.network.NetworkDataError;

final class NetworkDataErrorSwitchMap
{
	static final int[] $SwitchMap$com$pelvazo$common$network$NetworkDataError;
	
	static 
	{
		$SwitchMap$com$pelvazo$common$network$NetworkDataError = new int[NetworkDataError.values().length];
		// Each entry sits in its own try, so a NoSuchFieldError for one constant leaves only that
		// entry at 0.
		try
		{
			$SwitchMap$com$pelvazo$common$network$NetworkDataError[NetworkDataError.PARSE_ERROR.ordinal()] = 1;
		}
		catch( NoSuchFieldError ex )
		{
			// Ignore
		}
		
		try
		{
			$SwitchMap$com$pelvazo$common$network$NetworkDataError[NetworkDataError.IO_ERROR.ordinal()] = 2;
		}
		catch( NoSuchFieldError ex )
		{
			// Ignore
		}
	}
}
