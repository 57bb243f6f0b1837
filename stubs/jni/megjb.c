/* Stand-in for the CMCC billing library that CmgameApplication loads on channel 5: empty. */
