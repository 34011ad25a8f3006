package camera;

/** The use case that camera configs target. */
public class CameraUseCase {
}
