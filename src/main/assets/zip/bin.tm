DGunsF data 1
