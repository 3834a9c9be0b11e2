#version 330

uniform sampler2D InSampler;
uniform sampler2D ProfileSampler;

in vec2 texCoord;

out vec4 fragColor;

// One texel a matrix row, packed as PrinoLixClient packs it: byte 0 is -0.3, 255 is 1.3.
vec3 row(int index) {
    return texelFetch(ProfileSampler, ivec2(index, 0), 0).rgb * 1.6 - 0.3;
}

void main() {
    vec3 color = texture(InSampler, texCoord).rgb;
    fragColor = vec4(clamp(vec3(dot(row(0), color), dot(row(1), color), dot(row(2), color)), 0.0, 1.0), 1.0);
}
