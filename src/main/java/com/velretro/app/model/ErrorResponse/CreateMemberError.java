package com.velretro.app.model.ErrorResponse;

import com.velretro.app.model.GenericResponse;

/**
 * Error body of a refused registration; its message says why.
 */
public class CreateMemberError extends GenericResponse {
}
